/*
 * Models a bike listing response. BikeInfo holds a list of BikeDetail records and its own icon
 * URL, and each BikeDetail carries one bike's position, lock identifiers, status, pricing and
 * benefit fields. BikeDetail is flattened into an Android Parcel by writeToParcel and rebuilt
 * through CREATOR and the Parcel constructor, which read the same 28 fields in the same order.
 * BikeInfo itself is not Parcelable, so a whole BikeInfo cannot be written to a Parcel, though its
 * details can. Two getters fill in defaults when read: a missing list becomes an empty list, and a
 * null currency becomes an empty string.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BikeInfo {

  /**
   * Gson fills this from the JSON key "list"; when that key is missing, the field stays null until
   * getBikeDetails runs.
   */
  @SerializedName("list") private List<BikeDetail> bikeDetails;//单车列表
  private String iconUrl;

  public List<BikeDetail> getBikeDetails() {
    // A missing list is replaced by a new empty ArrayList that is stored back, so callers never
    // get null and any items they add stay in this object.
    if (bikeDetails == null) {
      bikeDetails = new ArrayList<>();
    }
    return bikeDetails;
  }

  public void setBikeDetails(List<BikeDetail> bikeDetails) {
    this.bikeDetails = bikeDetails;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  /**
   * Per-bike record; the order of writes in writeToParcel and of reads in the Parcel constructor
   * is its wire format, independent of the order in which fields are declared here.
   */
  public static class BikeDetail  implements Parcelable{
    private String id;//单车ID
    private double longitude;//经度
    private double latitude;//纬度
    private int status;//单车状态
    private int userId;//用户ID
    private String imei;//IMEI (MAC)
    private String lockNo;//锁编号

    public double getDistanceFromLocation() {
      return distanceFromLocation;
    }

    public void setDistanceFromLocation(double distanceFromLocation) {
      this.distanceFromLocation = distanceFromLocation;
    }

    private double distanceFromLocation;

    public boolean isDispersed() {
      return dispersed;
    }

    public void setDispersed(boolean dispersed) {
      this.dispersed = dispersed;
    }

    private boolean dispersed;


    public int getClubcardMinutes() {
      return clubcardMinutes;
    }

    public void setClubcardMinutes(int clubcardMinutes) {
      this.clubcardMinutes = clubcardMinutes;
    }

    public int getActivityType() {
      return activityType;
    }

    public void setActivityType(int activityType) {
      this.activityType = activityType;
    }

    public int getRemainingFreeTimes() {
      return remainingFreeTimes;
    }

    public void setRemainingFreeTimes(int remainingFreeTimes) {
      this.remainingFreeTimes = remainingFreeTimes;
    }

    private int clubcardMinutes;
    private int activityType;
    private int remainingFreeTimes;

    public String getIconUrl() {
      return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
    }

    public int getPromotionActivityType() {
      return promotionActivityType;
    }

    public void setPromotionActivityType(int promotionActivityType) {
      this.promotionActivityType = promotionActivityType;
    }

    /**
     * Separate from the outer BikeInfo.iconUrl; setting one does not change the other.
     */
    private String iconUrl;
    private int promotionActivityType;

    public int getBenefitType() {
      return benefitType;
    }

    public void setBenefitType(int benefitType) {
      this.benefitType = benefitType;
    }

    private int benefitType;

    public String getBenefitMoney() {
      return benefitMoney;
    }

    public int getRideMinutes() {
      return rideMinutes;
    }

    public void setRideMinutes(int rideMinutes) {
      this.rideMinutes = rideMinutes;
    }

    private int rideMinutes;

    public void setBenefitMoney(String benefitMoney) {
      this.benefitMoney = benefitMoney;
    }

    public int getOverTime() {
      return overTime;
    }

    public void setOverTime(int overTime) {
      this.overTime = overTime;
    }

    public int getHelmet() {
      return helmet;
    }

    public void setHelmet(int helmet) {
      this.helmet = helmet;
    }

    private int helmet;
    private int overTime;
    private String benefitMoney;
    private int unitMinutes;

    public String getBenefitPercent() {
      return benefitPercent;
    }

    public void setBenefitPercent(String benefitPercent) {
      this.benefitPercent = benefitPercent;
    }

    private String benefitPercent;

    public int getUnitMinutes() {
      return unitMinutes;
    }

    public void setUnitMinutes(int unitMinutes) {
      this.unitMinutes = unitMinutes;
    }

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    /**
     * Price, benefitMoney and benefitPercent are kept as text; nothing in this class parses or
     * checks them as numbers.
     */
    private String price;//单位价格
    private String currency;//币种
    private int freeMinutes;//免费分钟
    private String picUrl;//照片地址
    private int countryCode;// 国家代码
    private int countryId;// 单车所属国家ID
    private boolean hasStation;//是否在停车点,true在停车点内，false在停车点之外

    /**
     * Public no-argument constructor that leaves every field at its Java default: null, 0, 0.0 or
     * false.
     */
    public BikeDetail() {
    }

    public String getCurrency() {
      // The empty string is written back into the field, so after one call writeToParcel and
      // toString also see "" rather than null.
      if (currency == null) {
        currency = "";
      }
      return currency;
    }

    public void setCurrency(String currency) {
      this.currency = currency;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getImei() {
      return imei;
    }

    public void setImei(String imei) {
      this.imei = imei;
    }

    public String getLockNo() {
      return lockNo;
    }

    public void setLockNo(String lockNo) {
      this.lockNo = lockNo;
    }

    public String getPicUrl() {
      return picUrl;
    }

    public void setPicUrl(String picUrl) {
      this.picUrl = picUrl;
    }

    public double getLongitude() {
      return longitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public double getLatitude() {
      return latitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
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

    public int getUserId() {
      return userId;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public int getFreeMinutes() {
      return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
      this.freeMinutes = freeMinutes;
    }

    public boolean isHasStation() {
      return hasStation;
    }

    public void setHasStation(boolean hasStation) {
      this.hasStation = hasStation;
    }

    /**
     * Lists most fields for logging; strings are shown in quotes, and a null string prints as null
     * inside those quotes.
     */
    @Override public String toString() {
      return "BikeDetail{" +
          "id='" + id + '\'' +
          ", longitude=" + longitude +
          ", latitude=" + latitude +
          ", status=" + status +
          ", userId=" + userId +
          ", imei='" + imei + '\'' +
          ", lockNo='" + lockNo + '\'' +
          ", picUrl='" + picUrl + '\'' +
          ", freeMinutes=" + freeMinutes +
          ", price='" + price + '\'' +
          ", currency='" + currency + '\'' +
          ", unitMinutes=" + unitMinutes +
          ", activityType=" + activityType +
          ", remainingFreeTimes=" + remainingFreeTimes +
          ", benefitType=" + benefitType +
          ", benefitMoney=" + benefitMoney +
          ", benefitPercent=" + benefitPercent +
          ", clubcardMinutes=" + clubcardMinutes +
          ", hasStation=" + hasStation +
          ", countryCode=" + countryCode +
          ", countryId=" + countryId +
          ", helmet=" + helmet +
          '}';
    }

    /**
     * Zero tells Android that the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
      return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must mirror type for type; a new
     * field must be added at the same position in both methods, or every later read lands on the
     * wrong value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.id);
      dest.writeDouble(this.longitude);
      dest.writeDouble(this.latitude);
      dest.writeInt(this.status);
      dest.writeInt(this.userId);
      dest.writeString(this.imei);
      dest.writeString(this.lockNo);
      dest.writeString(this.picUrl);
      dest.writeInt(this.freeMinutes);
      dest.writeString(this.price);
      dest.writeString(this.currency);
      dest.writeInt(this.unitMinutes);
      dest.writeInt(this.activityType);
      dest.writeInt(this.remainingFreeTimes);
      dest.writeInt(this.benefitType);
      dest.writeString(this.benefitMoney);
      dest.writeString(this.benefitPercent);
      dest.writeInt(this.clubcardMinutes);
      // A boolean travels as one byte, 1 for true and 0 for false; the reader counts any nonzero
      // byte as true.
      dest.writeByte(this.hasStation ? (byte) 1 : (byte) 0);
      dest.writeInt(this.countryCode);
      dest.writeInt(this.countryId);
      dest.writeInt(this.helmet);
      dest.writeInt(this.overTime);
      dest.writeString(this.iconUrl);
      dest.writeInt(this.promotionActivityType);
      dest.writeInt(this.rideMinutes);
      dest.writeDouble(this.distanceFromLocation);
      dest.writeByte(dispersed ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a detail by reading in exactly the order writeToParcel wrote; it is protected and
     * reached through CREATOR.createFromParcel.
     */
    protected BikeDetail(Parcel in) {
      this.id = in.readString();
      this.longitude = in.readDouble();
      this.latitude = in.readDouble();
      this.status = in.readInt();
      this.userId = in.readInt();
      this.imei = in.readString();
      this.lockNo = in.readString();
      this.picUrl = in.readString();
      this.freeMinutes = in.readInt();
      this.price = in.readString();
      // A null currency written to the parcel comes back as null here; getCurrency then turns it
      // into an empty string on its first read.
      this.currency = in.readString();
      this.unitMinutes = in.readInt();
      this.activityType = in.readInt();
      this.remainingFreeTimes = in.readInt();
      this.benefitType = in.readInt();
      this.benefitMoney = in.readString();
      this.benefitPercent = in.readString();
      this.clubcardMinutes = in.readInt();
      this.hasStation = in.readByte() != 0;
      this.countryCode = in.readInt();
      this.countryId = in.readInt();
      this.helmet = in.readInt();
      this.overTime = in.readInt();
      this.iconUrl = in.readString();
      this.promotionActivityType = in.readInt();
      this.rideMinutes = in.readInt();
      this.distanceFromLocation = in.readDouble();
      this.dispersed = in.readByte() != 0;
    }

    /**
     * Android looks up this static field named CREATOR to unmarshal BikeDetail objects; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<BikeDetail> CREATOR = new Parcelable.Creator<BikeDetail>() {
      @Override public BikeDetail createFromParcel(Parcel source) {
        return new BikeDetail(source);
      }

      @Override public BikeDetail[] newArray(int size) {
        return new BikeDetail[size];
      }
    };
  }

  /**
   * Prints the raw field, so a list never requested through getBikeDetails shows as null; each
   * entry is printed with BikeDetail.toString.
   */
  @Override public String toString() {
    return "BikeInfo{" +
        "bikeDetails=" + bikeDetails +
        '}';
  }
}
