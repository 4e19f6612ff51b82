/*
 * Holds one saved payment card for display and selection. It carries card fields such as ids, BIN,
 * last digits, issuer, country, usable and default flags and timestamps. It adds display fields
 * (type, payMethod, payMethodName, icon and background ids) and an expandable list of child
 * payment options. All state is plain mutable fields with getters and setters, and several
 * booleans have both an isX and a getX accessor returning the same field. It implements Parcelable
 * so Android can pass it in Intents or Bundles, and the Parcel constructor must read values in
 * exactly the order writeToParcel writes them.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.business.pay.method.PayMethod;

import java.util.ArrayList;

public class CardInfoBean implements Parcelable {
    private int type;
    private int payMethod;
    private int iconId;
    private int bgImgId;
    private String addCardProvider;//添加银行卡渠道
    private boolean renew;//是否需要重新绑卡

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getBgImgId() {
        return bgImgId;
    }

    public void setBgImgId(int bgImgId) {
        this.bgImgId = bgImgId;
    }

    public String getAddCardProvider() {
        return addCardProvider;
    }

    public void setAddCardProvider(String addCardProvider) {
        this.addCardProvider = addCardProvider;
    }

    public boolean isRenew() {
        return renew;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public CardInfoBean() {
    }

    /**
     * Fills the card fields and renew only. type, payMethod, payMethodName, iconId, bgImgId,
     * addCardProvider, childPayments, childId and showChild keep their defaults (0, false or null)
     * until their setters run.
     */
    public CardInfoBean(long id, long memberId, String cardBin, String cardSummary, String alias, String cardPaymentMethod, String cardIssuingCountry, boolean usable, long createdAt, long updatedAt, boolean defaults, String provider, boolean renew) {
        this.id = id;
        this.memberId = memberId;
        this.cardBin = cardBin;
        this.cardSummary = cardSummary;
        this.alias = alias;
        this.cardPaymentMethod = cardPaymentMethod;
        this.cardIssuingCountry = cardIssuingCountry;
        this.usable = usable;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.defaults = defaults;
        this.provider = provider;
        this.renew = renew;
    }

    private long id;
    private long memberId;
    private String cardBin; //信用卡卡号前缀(BIN)
    private String cardSummary; //信用卡最后四位
    private String alias; //卡的昵称
    private String cardPaymentMethod; // 银行名
    private String cardIssuingCountry; //发卡地区
    private boolean usable; //是否允许使用
    private long createdAt;
    private long updatedAt;
    private boolean defaults;
    private String provider;//卡来源渠道
    private String payMethodName;//卡支付方式名称
    private ArrayList<PayMethod.PayMethodOption> childPayments;//子支付方式列表
    private String childId;//子支付方式id

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    /**
     * Unlike the other fields this one is protected, so subclasses can read or change it without
     * going through the accessors.
     */
    protected boolean showChild;//是否展开子支付方式

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getCardBin() {
        return cardBin;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public String getCardSummary() {
        return cardSummary;
    }

    public void setCardSummary(String cardSummary) {
        this.cardSummary = cardSummary;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCardPaymentMethod() {
        return cardPaymentMethod;
    }

    public void setCardPaymentMethod(String cardPaymentMethod) {
        this.cardPaymentMethod = cardPaymentMethod;
    }

    public String getCardIssuingCountry() {
        return cardIssuingCountry;
    }

    public void setCardIssuingCountry(String cardIssuingCountry) {
        this.cardIssuingCountry = cardIssuingCountry;
    }

    public boolean isUsable() {
        return usable;
    }


    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * isDefaults and getDefaults read the same field, as isUsable and getUsable do, so a change to
     * how one flag is exposed must cover both accessors.
     */
    public boolean isDefaults() {
        return defaults;
    }

    public boolean getDefaults() {
        return defaults;
    }

    public void setDefaults(boolean defaults) {
        this.defaults = defaults;
    }

    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    /**
     * Returns the stored list itself. It is null until setChildPayments is called, because neither
     * constructor creates one.
     */
    public ArrayList<PayMethod.PayMethodOption> getChildPayments() {
        return childPayments;
    }

    public void setChildPayments(ArrayList<PayMethod.PayMethodOption> childPayments) {
        this.childPayments = childPayments;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    /**
     * Parcel data carries no field names, so this sequence must mirror writeToParcel value for
     * value. Adding, dropping or reordering a field on one side only shifts every later read onto
     * the wrong value. Fields not read here (addCardProvider, childPayments, childId and
     * showChild) hold their defaults on the rebuilt object.
     */
    protected CardInfoBean(Parcel in) {
        id = in.readLong();
        memberId = in.readLong();
        cardBin = in.readString();
        cardSummary = in.readString();
        alias = in.readString();
        cardPaymentMethod = in.readString();
        cardIssuingCountry = in.readString();
        // A byte of 0 reads as false and any other byte as true, matching the 1 or 0 written for
        // each boolean in writeToParcel.
        usable = in.readByte() != 0;
        createdAt = in.readLong();
        updatedAt = in.readLong();
        defaults = in.readByte() != 0;
        provider = in.readString();
        renew = in.readByte() != 0;
        type = in.readInt();
        payMethod = in.readInt();
        payMethodName = in.readString();
        iconId = in.readInt();
        bgImgId = in.readInt();
    }

    /**
     * Returning 0 declares that no file descriptors or other special objects are inside the
     * parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(memberId);
        dest.writeString(cardBin);
        dest.writeString(cardSummary);
        dest.writeString(alias);
        dest.writeString(cardPaymentMethod);
        dest.writeString(cardIssuingCountry);
        dest.writeByte((byte) (usable ? 1 : 0));
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeByte((byte) (defaults ? 1 : 0));
        dest.writeString(provider);
        dest.writeByte((byte) (renew ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(payMethod);
        dest.writeString(payMethodName);
        dest.writeInt(iconId);
        dest.writeInt(bgImgId);
    }

    /**
     * The Parcelable contract needs this static field under this exact name. Android calls it to
     * rebuild single beans from a Parcel and to size arrays of them.
     */
    public static final Creator<CardInfoBean> CREATOR = new Creator<CardInfoBean>() {
        @Override
        public CardInfoBean createFromParcel(Parcel in) {
            return new CardInfoBean(in);
        }

        @Override
        public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }
    };

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns the same field as isRenew.
     */
    public boolean getRenew() {
        return renew;
    }

}
