/*
 * Holds one delivery address: place-search text and place id, coordinates, recipient contact
 * fields and favourite bookkeeping, and can be passed between Android components as a Parcelable.
 * Instances come from the no-argument constructor, the full constructor, the fromPlaceDriection
 * factory, fromAutocompletePrediction on an existing object, or CREATOR reading a parcel. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, with id
 * preceded by a presence byte. equals and hashCode depend only on placeId and favoriteIndex, so
 * changing either while the object sits in a HashSet or is a HashMap key makes it unfindable
 * there.
 */
package com.garvelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.belvara.model.bean.PlacePrediction;

public class DeliveryAddress implements Parcelable {
    private Long id;
    private String fullText;
    private String primaryText;
    private String secondaryText;
    private String placeId;
    private double latitude;
    private double longitude;
    private String name;//收件人
    private String phone;//收件人电话
    private String phonePrefix;//收件人电话 区号
    private long memberId;
    private boolean isFavorite;
    /**
     * Starts at -1 only under the no-argument constructor, so two such addresses compare equal as
     * soon as their placeIds match.
     */
    private int favoriteIndex = -1;
    /**
     * This initial value applies only to the no-argument constructor. The other constructors
     * assign whatever they are given, null included.
     */
    private String addressDetail = "";
    private String homePhone;
    private long timestamp;
    private String postalCode;//收件人地址邮编

    public DeliveryAddress() {
    }


    /**
     * Reads in the same order writeToParcel writes. A leading byte of 0 means id was null; any
     * other byte means a long follows. A new field must be added at the same position in both
     * methods, or every later value is read shifted.
     */
    protected DeliveryAddress(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        memberId = in.readLong();
        fullText = in.readString();
        primaryText = in.readString();
        secondaryText = in.readString();
        placeId = in.readString();
        timestamp = in.readLong();
        // The boolean was written as a byte of 1 or 0, and any non-zero byte reads back as true.
        isFavorite = in.readByte() != 0;
        favoriteIndex = in.readInt();
        addressDetail = in.readString();
        name = in.readString();
        phone = in.readString();
        phonePrefix = in.readString();
        homePhone = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        postalCode = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel. newArray
     * serves typed arrays.
     */
    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    /**
     * Copies only the four text and id fields. id stays null, both coordinates stay 0.0 and
     * favoriteIndex stays -1, so the result's equality rests on placeId alone.
     */
    public static DeliveryAddress fromPlaceDriection(PlacePrediction placePrediction) {
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setFullText(placePrediction.getFullText());
        deliveryAddress.setSecondaryText(placePrediction.getSecondaryText());
        deliveryAddress.setPrimaryText(placePrediction.getPrimaryText());
        deliveryAddress.setPlaceId(placePrediction.getPlaceId());
        return deliveryAddress;
    }

    /**
     * Assigns every argument as given with no defaults. Note that latitude and longitude come
     * before timestamp here, which is not the parcel order.
     */
    public DeliveryAddress(Long id, long memberId, String fullText, String primaryText, String secondaryText, String placeId,
                           double latitude, double longitude, long timestamp, boolean isFavorite, int favoriteIndex,
                           String addressDetail, String name, String phone, String phonePrefix, String homePhone, String postalCode) {
        this.id = id;
        this.memberId = memberId;
        this.fullText = fullText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.isFavorite = isFavorite;
        this.favoriteIndex = favoriteIndex;
        this.addressDetail = addressDetail;
        this.name = name;
        this.phone = phone;
        this.phonePrefix = phonePrefix;
        this.homePhone = homePhone;
        this.postalCode = postalCode;
    }

    /**
     * Overwrites four fields on this existing object and leaves the rest untouched. Passing a null
     * CharacterStyle asks the Places API for unstyled text, and a null result is stored as an
     * empty string. placeId is copied as returned.
     */
    public void fromAutocompletePrediction(AutocompletePrediction placePrediction) {
        fullText = placePrediction.getFullText(null) == null ? "" : placePrediction.getFullText(null).toString();
        primaryText = placePrediction.getPrimaryText(null) == null ? "" : placePrediction.getPrimaryText(null).toString();
        secondaryText = placePrediction.getSecondaryText(null) == null ? "" : placePrediction.getSecondaryText(null).toString();
        placeId = placePrediction.getPlaceId();
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public int getFavoriteIndex() {
        return favoriteIndex;
    }

    public void setFavoriteIndex(int favoriteIndex) {
        this.favoriteIndex = favoriteIndex;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel cannot hold a null long, so a flag byte of 0 or 1 comes first and the long is
     * written only when the flag is 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(memberId);
        dest.writeString(fullText);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(placeId);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(favoriteIndex);
        dest.writeString(addressDetail);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(phonePrefix);
        dest.writeString(homePhone);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(postalCode);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Prints only id and the text fields. Coordinates, recipient and favourite data are left out.
     */
    @Override
    public String toString() {
        return "PlacePrediction{" +
                "id=" + id +
                ", fullText='" + fullText + '\'' +
                ", primaryText='" + primaryText + '\'' +
                ", secondaryText='" + secondaryText + '\'' +
                ", placeId='" + placeId + '\'' +
                '}';
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Two addresses are equal only when placeId and favoriteIndex both match, so one place saved
     * in two favourite slots counts as two addresses. Any address whose placeId is null is equal
     * only to itself. hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        boolean isEquals = false;
        if (o != null && o instanceof DeliveryAddress) {
            // Only the other object's placeId is null-checked. If it is set and this object's is
            // null, String.equals returns false.
            if (((DeliveryAddress) o).getPlaceId() != null) {
                DeliveryAddress addressBean = (DeliveryAddress) o;
                isEquals = addressBean.getPlaceId().equals(this.getPlaceId()) && addressBean.favoriteIndex == this.favoriteIndex;
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Example: placeId "a" hashes to 97, and with favoriteIndex -1 this gives 97 * 31 - 1 =
        // 3006. A null placeId contributes 0, so the hash is then just favoriteIndex. Large
        // products wrap around as int overflow.
        return (placeId == null ? 0 : placeId.hashCode()) * 31 + favoriteIndex;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns the same field as isFavorite(). Both accessor names exist side by side.
     */
    public boolean getIsFavorite() {
        return isFavorite;
    }

    /**
     * Writes the same field as setFavorite.
     */
    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
