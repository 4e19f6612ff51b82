/*
 * Carries one VIP club-card offer between Android components as a Parcelable, and holds its values
 * in plain fields with getters and setters. writeToParcel and the Parcel constructor together
 * define the parcel layout. Each field is written and read in the same order with matching types,
 * so a change to one must be mirrored in the other. The nullable id and the three prices go
 * through writeValue and readValue so that null survives the trip. Booleans travel as single
 * bytes.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VIP club-card offer; also a row of ACTIVITY_VIPBEAN (ActivityVIPBeanDao). The prices are
 * Double: the DAO binds them as REAL and the pay screens call doubleValue() and compare with null.
 */
public class ActivityVIPBean implements Parcelable {

    /**
     * Boxed, so an offer can exist with no id yet (null).
     */
    private Long id;
    private int level;
    private String amount;
    private String description;
    private String name;
    private int days;
    private String country;
    private int freeMinutes;
    private int freeTimes;
    private boolean renew;
    /**
     * renewPrice, promotionPrice and discountPrice are boxed, so a missing price stays null, and
     * calling doubleValue() on a null one throws NullPointerException.
     */
    private Double renewPrice;
    private int activityClubcardId;
    private boolean limited;
    private boolean promotion;
    private Double promotionPrice;
    private boolean bought;
    private boolean discount;
    private boolean freeDeposit;
    private Double discountPrice;

    /**
     * Leaves every primitive at 0 or false and every reference null.
     */
    public ActivityVIPBean() {
    }

    /**
     * Parameters follow the field declaration order and are passed by position. Neighbours of the
     * same type, such as freeMinutes and freeTimes, or renew and the boolean flags, still compile
     * if swapped but mix the values.
     */
    public ActivityVIPBean(Long id, int level, String amount, String description, String name,
            int days, String country, int freeMinutes, int freeTimes, boolean renew,
            Double renewPrice, int activityClubcardId, boolean limited, boolean promotion,
            Double promotionPrice, boolean bought, boolean discount, boolean freeDeposit,
            Double discountPrice) {
        this.id = id;
        this.level = level;
        this.amount = amount;
        this.description = description;
        this.name = name;
        this.days = days;
        this.country = country;
        this.freeMinutes = freeMinutes;
        this.freeTimes = freeTimes;
        this.renew = renew;
        this.renewPrice = renewPrice;
        this.activityClubcardId = activityClubcardId;
        this.limited = limited;
        this.promotion = promotion;
        this.promotionPrice = promotionPrice;
        this.bought = bought;
        this.discount = discount;
        this.freeDeposit = freeDeposit;
        this.discountPrice = discountPrice;
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Reading one field out of place shifts
     * every field after it and can throw a ClassCastException on a boxed value.
     */
    protected ActivityVIPBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        level = in.readInt();
        amount = in.readString();
        description = in.readString();
        name = in.readString();
        days = in.readInt();
        country = in.readString();
        freeMinutes = in.readInt();
        freeTimes = in.readInt();
        // Any non-zero byte reads as true, and writeToParcel only writes 1 or 0.
        renew = in.readByte() != 0;
        // readValue returns the boxed Double or null, following the type tag that writeValue
        // stored.
        renewPrice = (Double) in.readValue(Double.class.getClassLoader());
        activityClubcardId = in.readInt();
        limited = in.readByte() != 0;
        promotion = in.readByte() != 0;
        promotionPrice = (Double) in.readValue(Double.class.getClassLoader());
        bought = in.readByte() != 0;
        discount = in.readByte() != 0;
        freeDeposit = in.readByte() != 0;
        discountPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ActivityVIPBean> CREATOR = new Creator<ActivityVIPBean>() {
        @Override
        public ActivityVIPBean createFromParcel(Parcel in) {
            return new ActivityVIPBean(in);
        }

        @Override
        public ActivityVIPBean[] newArray(int size) {
            return new ActivityVIPBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so null round-trips. For example, a null
        // renewPrice is written as a null tag and read back as null, while days of 30 goes as a
        // bare int and can never be null.
        dest.writeValue(id);
        dest.writeInt(level);
        dest.writeString(amount);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeInt(days);
        dest.writeString(country);
        dest.writeInt(freeMinutes);
        dest.writeInt(freeTimes);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 in the Parcel constructor.
        dest.writeByte((byte) (renew ? 1 : 0));
        dest.writeValue(renewPrice);
        dest.writeInt(activityClubcardId);
        dest.writeByte((byte) (limited ? 1 : 0));
        dest.writeByte((byte) (promotion ? 1 : 0));
        dest.writeValue(promotionPrice);
        dest.writeByte((byte) (bought ? 1 : 0));
        dest.writeByte((byte) (discount ? 1 : 0));
        dest.writeByte((byte) (freeDeposit ? 1 : 0));
        dest.writeValue(discountPrice);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    /**
     * getRenew and isRenew below read the same field, so setRenew changes what both return. The
     * same pairing holds for promotion, bought, discount and freeDeposit.
     */
    public boolean getRenew() {
        return renew;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    /**
     * May return null when no renewal price was set or parcelled.
     */
    public Double getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(Double renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getActivityClubcardId() {
        return activityClubcardId;
    }

    public void setActivityClubcardId(int activityClubcardId) {
        this.activityClubcardId = activityClubcardId;
    }

    public boolean getLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public boolean getPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean getBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public boolean getDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public boolean getFreeDeposit() {
        return freeDeposit;
    }

    public void setFreeDeposit(boolean freeDeposit) {
        this.freeDeposit = freeDeposit;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * The is-form accessors duplicate the get-form ones above, and neither form stores anything of
     * its own.
     */
    public boolean isRenew() {
        return renew;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isDiscount() {
        return discount;
    }

    public boolean isFreeDeposit() {
        return freeDeposit;
    }
}
