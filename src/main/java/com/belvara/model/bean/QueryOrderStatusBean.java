/*
 * Holds the state and billing details of one ride order, filled from JSON by Gson and passed
 * between Android components as a Parcelable. Gson fills fields by name, except promotionInfo,
 * which reads the JSON key couponInfo. The nested PromotionInfo, VIPInfo and Coupons types carry
 * the discount, membership and coupon parts. writeToParcel and the Parcel constructor must visit
 * the fields in exactly the same order and with the same types, because a Parcel stores values by
 * position with no keys. Money values stay as strings and no field is computed here, so every
 * getter returns what was last set, parsed or unparcelled.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QueryOrderStatusBean implements Parcelable {
    /**
     * Named integer codes for contentType. Nothing in this class compares against them, so
     * contentType keeps whatever integer the JSON or a setter supplies, including values outside 1
     * to 4.
     */
    public static final int CONTENT_TYPE_COUPON_CODE = 4;
    public static final int CONTENT_TYPE_COUPON_TICKET = 3;
    public static final int CONTENT_TYPE_RED_PACKET = 1;
    public static final int CONTENT_TYPE_STICKER = 2;

    private String bikeId;
    private int status;
    private String orderNo;//订单号
    private String trackId;//订单轨迹id
    /**
     * Amounts such as price, baseFee, unitPrice, actualPrice, balance and savedMoney are kept as
     * strings exactly as received, so no rounding or formatting happens here; callers must parse
     * them before doing arithmetic.
     */
    private String price;
    private String baseFee; //起步价
    private long startTime;
    private long endTime;
    private float distance;
    private int minutes;
    private float carbon;
    private float calorie;
    private long bookTime;
    private String unitPrice; //Unit price [riding]
    private String currency;
    private String currencySymbol;
    /**
     * actualCurrency and actualCurrencySymbol sit beside currency and currencySymbol, so an order
     * can carry two currency pairs; this class never checks that they match.
     */
    private String actualCurrency;
    private String actualCurrencySymbol;
    private String actualPrice;//实付
    /**
     * Gson matches by field name, so the JSON key for this flag is isFreeDay, while the accessors
     * are isFreeDay() and setFreeDay().
     */
    private boolean isFreeDay;
    private VIPInfo vipInfo;
    /**
     * Gson reads the JSON object named couponInfo into this field. Renaming the Java field is
     * harmless, but changing the annotation value breaks parsing of that object.
     */
    @SerializedName("couponInfo")
    private PromotionInfo promotionInfo;
    private int activityType; //是否有活动
    private String balance;
    private String savedMoney;
    /**
     * minutes is an int while ridingTime, freeMinutes and unitMinutes are long; each is stored as
     * received with no conversion between them.
     */
    private long ridingTime;
    private long freeMinutes;
    private long unitMinutes;
    /**
     * rate is the only double; it is parcelled with writeDouble and read with readDouble, so its
     * full precision survives.
     */
    private double rate;
    private int countryCode; //电话
    private int countryId; //国家
    private int contentType; //内容类型
    /**
     * hasRedPacket and promotion are flags independent of contentType; nothing here derives one
     * from another, so they can disagree.
     */
    private boolean hasRedPacket; //是否有红包
    private boolean promotion;
    /**
     * phone and phonePrefix are strings, while countryCode and countryId are ints; nothing here
     * keeps the prefix and countryCode consistent.
     */
    private String phone;
    private String phonePrefix;
    private String remark;//支付时公告内容
    /**
     * coupon and promotionInfo are separate objects with different time types: Coupons keeps its
     * start and end times as strings, while PromotionInfo keeps them as long values.
     */
    private Coupons coupon; //新优惠券

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public boolean isHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(boolean hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public boolean isFreeDay() {
        return isFreeDay;
    }

    public void setFreeDay(boolean freeDay) {
        isFreeDay = freeDay;
    }

    public VIPInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VIPInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getPrice() {
        return price;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * empty one is needed for new QueryOrderStatusBean(). All fields start at null, zero or false.
     */
    public QueryOrderStatusBean() {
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

    public String getBikeId() {
        return bikeId;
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

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public float getCarbon() {
        return carbon;
    }

    public void setCarbon(float carbon) {
        this.carbon = carbon;
    }

    public float getCalorie() {
        return calorie;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bikeId);
        dest.writeInt(this.status);
        dest.writeString(this.orderNo);
        dest.writeString(this.trackId);
        dest.writeString(this.price);
        dest.writeString(this.baseFee);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeFloat(this.distance);
        dest.writeInt(this.minutes);
        dest.writeFloat(this.carbon);
        dest.writeFloat(this.calorie);
        dest.writeLong(this.bookTime);
        dest.writeString(this.unitPrice);
        dest.writeString(this.currency);
        dest.writeString(this.currencySymbol);
        dest.writeString(this.actualCurrency);
        dest.writeString(this.actualCurrencySymbol);
        dest.writeString(this.actualPrice);
        // Booleans go out as one byte, 1 for true and 0 for false, and are read back as byte != 0.
        // So true survives as 1 != 0 and false as 0 != 0.
        dest.writeByte((byte) (this.isFreeDay ? 1 : 0));
        // writeParcelable also records the nested object's class name. A null vipInfo or
        // promotionInfo is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.vipInfo, flags);
        dest.writeParcelable(this.promotionInfo, flags);
        dest.writeInt(this.activityType);
        dest.writeString(this.balance);
        dest.writeString(this.savedMoney);
        dest.writeLong(this.ridingTime);
        dest.writeLong(this.freeMinutes);
        dest.writeLong(this.unitMinutes);
        dest.writeDouble(this.rate);
        dest.writeInt(this.countryCode);
        dest.writeInt(this.countryId);
        dest.writeByte((byte) (this.hasRedPacket ? 1 : 0));
        dest.writeByte((byte) (this.promotion ? 1 : 0));
        dest.writeInt(this.contentType);
        dest.writeString(this.phone);
        dest.writeString(this.phonePrefix);
        dest.writeString(this.remark);
        // These four fields are declared near the end of the class but are written here, after
        // remark and before coupon. The order in this method, not the declaration order, defines
        // the parcel layout.
        dest.writeInt(this.parkingAreaType);
        dest.writeInt(this.changeCredit);
        dest.writeInt(this.couponNum);
        dest.writeString(this.credit);
        dest.writeParcelable(this.coupon, flags);
    }

    /**
     * Rebuilds an order from a parcel written by writeToParcel, reading each value with the
     * matching read method in the same order.
     */
    protected QueryOrderStatusBean(Parcel in) {
        this.bikeId = in.readString();
        this.status = in.readInt();
        this.orderNo = in.readString();
        this.trackId = in.readString();
        this.price = in.readString();
        this.baseFee = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.distance = in.readFloat();
        this.minutes = in.readInt();
        this.carbon = in.readFloat();
        this.calorie = in.readFloat();
        this.bookTime = in.readLong();
        this.unitPrice = in.readString();
        this.currency = in.readString();
        this.currencySymbol = in.readString();

        this.actualCurrency = in.readString();
        this.actualCurrencySymbol = in.readString();
        this.actualPrice = in.readString();
        this.isFreeDay = in.readByte() != 0;
        // Passes VIPInfo's class loader so the class name stored by writeParcelable can be
        // resolved to that class and its CREATOR.
        this.vipInfo = in.readParcelable(VIPInfo.class.getClassLoader());
        this.promotionInfo = in.readParcelable(PromotionInfo.class.getClassLoader());
        this.activityType = in.readInt();
        this.balance = in.readString();
        this.savedMoney = in.readString();
        this.ridingTime = in.readLong();
        this.freeMinutes = in.readLong();
        this.unitMinutes = in.readLong();
        this.rate = in.readDouble();
        this.countryCode = in.readInt();
        this.countryId = in.readInt();
        this.hasRedPacket = in.readByte() != 0;
        this.promotion = in.readByte() != 0;
        this.contentType = in.readInt();
        this.phone = in.readString();
        this.phonePrefix = in.readString();
        this.remark = in.readString();
        // Reads the four late-declared fields in the positions writeToParcel gave them.
        this.parkingAreaType = in.readInt();
        this.changeCredit = in.readInt();
        this.couponNum = in.readInt();
        this.credit = in.readString();
        // coupon is the last value in the parcel; anything added after it in writeToParcel must be
        // read after this line.
        this.coupon = in.readParcelable(Coupons.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object, for example
     * when it arrives in an Intent extra or Bundle; without it, unparcelling fails at runtime.
     */
    public static final Creator<QueryOrderStatusBean> CREATOR = new Creator<QueryOrderStatusBean>() {
        @Override
        public QueryOrderStatusBean createFromParcel(Parcel source) {
            return new QueryOrderStatusBean(source);
        }

        @Override
        public QueryOrderStatusBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for callers that then
            // fill it.
            return new QueryOrderStatusBean[size];
        }
    };
    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(long freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public long getUnitMinutes() {
        return unitMinutes;
    }

    public void setUnitMinutes(long unitMinutes) {
        this.unitMinutes = unitMinutes;
    }

    public String getSavedMoney() {
        return savedMoney;
    }

    public void setSavedMoney(String savedMoney) {
        this.savedMoney = savedMoney;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Discount details delivered under the JSON key couponInfo. amount, savedPrice and percentage
     * stay strings, and startTime and endTime are long values, so no parsing happens when the
     * object is parcelled.
     */
    public static class PromotionInfo implements Parcelable {
        private int discountType; //折扣（打折）
        private String amount;
        private int limitType;
        private long startTime;
        private long endTime;
        private String savedPrice; //优惠价格

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        /**
         * percentage is declared after its accessors, yet it is written and read last in the
         * parcel, after savedPrice.
         */
        private String percentage;

        /**
         * Needed for the same reason as the outer no-argument constructor: the Parcel constructor
         * removes the implicit one.
         */
        public PromotionInfo() {
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.discountType);
            dest.writeString(this.amount);
            dest.writeInt(this.limitType);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.savedPrice);
            dest.writeString(this.percentage);
        }

        protected PromotionInfo(Parcel in) {
            this.discountType = in.readInt();
            this.amount = in.readString();
            this.limitType = in.readInt();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.savedPrice = in.readString();
            this.percentage = in.readString();
        }

        /**
         * Used by readParcelable in the outer class when it meets a PromotionInfo written by
         * writeParcelable.
         */
        public static final Creator<PromotionInfo> CREATOR = new Creator<PromotionInfo>() {
            @Override
            public PromotionInfo createFromParcel(Parcel source) {
                return new PromotionInfo(source);
            }

            @Override
            public PromotionInfo[] newArray(int size) {
                return new PromotionInfo[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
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

        public String getSavedPrice() {
            return savedPrice;
        }

        public void setSavedPrice(String savedPrice) {
            this.savedPrice = savedPrice;
        }
    }

    /**
     * Membership details attached to an order. Its fields are package-private rather than private,
     * so other classes in this package can read and write them without the accessors.
     */
    public static class VIPInfo implements Parcelable {
        int level;
        String amount;
        String description;
        boolean isSelected;
        String name;
        int remainingFreeTimes; //剩余商圈次数
        long extraTime;
        int clubcardMinutes; //会员卡时长

        public int getRemainingFreeTimes() {
            return remainingFreeTimes;
        }

        public void setRemainingFreeTimes(int remainingFreeTimes) {
            this.remainingFreeTimes = remainingFreeTimes;
        }

        public int getClubcardMinutes() {
            return clubcardMinutes;
        }

        public void setClubcardMinutes(int clubcardMinutes) {
            this.clubcardMinutes = clubcardMinutes;
        }

        /**
         * Keeps an empty instance constructible for Gson and callers, since the Parcel constructor
         * removes the implicit default.
         */
        public VIPInfo() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getExtraTime() {
            return extraTime;
        }

        public void setExtraTime(long extraTime) {
            this.extraTime = extraTime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.level);
            dest.writeString(this.amount);
            dest.writeString(this.description);
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
            dest.writeInt(this.remainingFreeTimes);
            // extraTime is written as a long and clubcardMinutes as an int; reading extraTime with
            // readInt would misalign name and everything after it.
            dest.writeLong(this.extraTime);
            dest.writeString(this.name);
            dest.writeInt(this.clubcardMinutes);
        }

        protected VIPInfo(Parcel in) {
            this.level = in.readInt();
            this.amount = in.readString();
            this.description = in.readString();
            this.isSelected = in.readByte() != 0;
            this.remainingFreeTimes = in.readInt();
            this.extraTime = in.readLong();
            this.name = in.readString();
            this.clubcardMinutes = in.readInt();
        }

        public static final Creator<VIPInfo> CREATOR = new Creator<VIPInfo>() {
            @Override
            public VIPInfo createFromParcel(Parcel source) {
                return new VIPInfo(source);
            }

            @Override
            public VIPInfo[] newArray(int size) {
                return new VIPInfo[size];
            }
        };
    }

    /**
     * These fields belong to the outer order even though they are declared after the nested types.
     * Gson fills them by name like the fields at the top; their parcel position is set in
     * writeToParcel, not here.
     */
    private int parkingAreaType;
    private int changeCredit;
    private int couponNum;
    private String credit;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public int getParkingAreaType() {
        return parkingAreaType;
    }

    public void setParkingAreaType(int parkingAreaType) {
        this.parkingAreaType = parkingAreaType;
    }

    public int getChangeCredit() {
        return changeCredit;
    }

    public void setChangeCredit(int changeCredit) {
        this.changeCredit = changeCredit;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public Coupons getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupons coupon) {
        this.coupon = coupon;
    }

    /**
     * Coupon attached to an order under the JSON key coupon. Unlike PromotionInfo, its startTime
     * and endTime are strings, and it also carries a currency symbol and city and country names.
     */
    public static class Coupons implements Parcelable {
        private int discountType; //折扣类型（折扣，减免）
        private String amount; //减免金额
        private int limitType; //限制范围（X城市,X国家）
        private String startTime;
        private String endTime;
        private String percentage; //百分比
        private String currencySymbol; //货币符号
        private String cityName;//城市名字
        private String countryName; //国家名字

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.discountType);
            dest.writeString(this.amount);
            dest.writeInt(this.limitType);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.percentage);
            dest.writeString(this.currencySymbol);
            dest.writeString(this.cityName);
            dest.writeString(this.countryName);
        }

        protected Coupons(Parcel in) {
            this.discountType = in.readInt();
            this.amount = in.readString();
            this.limitType = in.readInt();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.percentage = in.readString();
            this.currencySymbol = in.readString();
            this.cityName = in.readString();
            this.countryName = in.readString();
        }

        public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {
            @Override
            public Coupons createFromParcel(Parcel source) {
                return new Coupons(source);
            }

            @Override
            public Coupons[] newArray(int size) {
                return new Coupons[size];
            }
        };
    }
}
