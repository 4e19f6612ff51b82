/*
 * Models one page of an order list: paging counters plus the orders on that page. Gson annotations
 * map the JSON keys current, pages and list onto fields with different names. Each order is an
 * OrderListItem, which also implements Android's Parcelable: writeToParcel flattens it into a
 * Parcel, and CREATOR rebuilds it through the Parcel constructor. Those two must handle the 24
 * fields in the same order with matching types, because a Parcel stores values by position and not
 * by name.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The page object itself does not implement Parcelable; only its items do.
 */
public class OrderListBean {

    /**
     * Filled from the JSON key current; if a response lacks that key, the int stays at its default
     * of 0.
     */
    @SerializedName("current")
    private int currentPage;
    /**
     * per and count have no SerializedName, so they bind to JSON keys with the same names as the
     * fields.
     */
    private int per;
    private int count;
    /**
     * Filled from the JSON key pages.
     */
    @SerializedName("pages")
    private int totalPages;
    /**
     * Filled from the JSON key list; it stays null when the key is absent, so callers of
     * getOrderList must handle null as well as an empty list.
     */
    @SerializedName("list")
    private List<OrderListItem> orderList;

    public int getPer() {
        return per;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Returns the stored list object itself, so any change made through it also changes this bean.
     */
    public List<OrderListItem> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListItem> orderList) {
        this.orderList = orderList;
    }

    /**
     * One order record that can travel between Android components inside a Parcel. The no-argument
     * constructor leaves every field at its Java default: 0 for numbers, 0.0 for distance and null
     * for strings. Prices and currency values are held as strings, times and ids as longs.
     */
    public static class OrderListItem implements Parcelable {
        private long id;
        private String price;
        private long bookTime;
        private long cancelBookTime;
        private long startTime;
        private long endTime;
        private long userId;
        private String bikeId;
        private int status;
        private double distance;
        private int minutes;
        private int carbon;
        private int calorie;
        private int grade;
        private String unitPrice;
        private String currency;
        private String currencySymbol;
        private String actualPrice;
        private String actualCurrency;
        private String actualCurrencySymbol;
        private long trackId;
        private String savedMoney;
        private String orderNo;
        private int parkingAreaType;

        public OrderListItem() {

        }


        /**
         * Used only by CREATOR below. It reads in exactly the order writeToParcel writes: long id,
         * String price, five longs from bookTime to userId, String bikeId, int status, double
         * distance, four ints from minutes to grade, six strings from unitPrice to
         * actualCurrencySymbol, long trackId, two strings, then int parkingAreaType. Reordering or
         * retyping any read shifts every later value. For example, reading distance with readInt
         * would leave half of its eight bytes to be read as minutes, and every field after it
         * would be misread.
         */
        protected OrderListItem(Parcel in) {
            id = in.readLong();
            price = in.readString();
            bookTime = in.readLong();
            cancelBookTime = in.readLong();
            startTime = in.readLong();
            endTime = in.readLong();
            userId = in.readLong();
            bikeId = in.readString();
            status = in.readInt();
            // The only double in the record, so it must stay paired with writeDouble and not with
            // an int or long call.
            distance = in.readDouble();
            minutes = in.readInt();
            carbon = in.readInt();
            calorie = in.readInt();
            grade = in.readInt();
            // Six string reads in a row; a null written by writeString comes back as null, so a
            // missing price or currency stays null after the round trip.
            unitPrice = in.readString();
            currency = in.readString();
            currencySymbol = in.readString();
            actualPrice = in.readString();
            actualCurrency = in.readString();
            actualCurrencySymbol = in.readString();
            trackId = in.readLong();
            savedMoney = in.readString();
            orderNo = in.readString();
            parkingAreaType = in.readInt();
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public long getTrackId() {
            return trackId;
        }

        public void setTrackId(long trackId) {
            this.trackId = trackId;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getCarbon() {
            return carbon;
        }

        public void setCarbon(int carbon) {
            this.carbon = carbon;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getBookTime() {
            return bookTime;
        }

        public void setBookTime(long bookTime) {
            this.bookTime = bookTime;
        }

        public long getCancelBookTime() {
            return cancelBookTime;
        }

        public void setCancelBookTime(long cancelBookTime) {
            this.cancelBookTime = cancelBookTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getBikeId() {
            return bikeId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setBikeId(String bikeId) {
            this.bikeId = bikeId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getActualCurrency() {
            return actualCurrency;
        }

        public void setActualCurrency(String actualCurrency) {
            this.actualCurrency = actualCurrency;
        }

        public String getActualCurrencySymbol() {
            return actualCurrencySymbol;
        }

        public void setActualCurrencySymbol(String actualCurrencySymbol) {
            this.actualCurrencySymbol = actualCurrencySymbol;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public long getId() {
            return id;
        }

        public String getSavedMoney() {
            return savedMoney;
        }

        public void setSavedMoney(String savedMoney) {
            this.savedMoney = savedMoney;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * An int area code; ParkingAreaTypeBean in this package defines constants 0 to 3 for a
         * field of the same name, but this setter does not check the value against them.
         */
        public int getParkingAreaType() {
            return parkingAreaType;
        }

        public void setParkingAreaType(int parkingAreaType) {
            this.parkingAreaType = parkingAreaType;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(price);
            parcel.writeLong(bookTime);
            parcel.writeLong(cancelBookTime);
            parcel.writeLong(startTime);
            parcel.writeLong(endTime);
            parcel.writeLong(userId);
            parcel.writeString(bikeId);
            parcel.writeInt(status);
            parcel.writeDouble(distance);
            parcel.writeInt(minutes);
            parcel.writeInt(carbon);
            parcel.writeInt(calorie);
            parcel.writeInt(grade);
            parcel.writeString(unitPrice);
            parcel.writeString(currency);
            parcel.writeString(currencySymbol);
            parcel.writeString(actualPrice);
            parcel.writeString(actualCurrency);
            parcel.writeString(actualCurrencySymbol);
            parcel.writeLong(trackId);
            parcel.writeString(savedMoney);
            parcel.writeString(orderNo);
            parcel.writeInt(parkingAreaType);
        }

        /**
         * Android finds this field by its required name CREATOR when it unparcels an
         * OrderListItem. createFromParcel hands the Parcel to the protected constructor, and
         * newArray returns a typed array of the requested size whose slots are all null.
         */
        public static final Parcelable.Creator<OrderListItem> CREATOR = new Parcelable.Creator<OrderListItem>() {
            @Override
            public OrderListItem createFromParcel(Parcel in) {
                return new OrderListItem(in);
            }

            @Override
            public OrderListItem[] newArray(int size) {
                return new OrderListItem[size];
            }
        };
    }
}
