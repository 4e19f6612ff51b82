/*
 * Carries the inputs and running state of one payment as a mutable bean: amounts as strings,
 * pay-method and flag ints, optional related beans, and four BigDecimal price figures. The class
 * is Parcelable so an instance can move between Android components. Callers fill it through
 * setters. writeToParcel flattens every field in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The autoRenew and promotion flags
 * are ints behind both int and boolean accessors. The price getters return a rounded view of the
 * stored value.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.utils.PriceUtils;

import java.math.BigDecimal;

public class PaymentConfig implements Parcelable{

    private String amount;
    private String sparePayAmount;
    private String userAmount;
    private String curPayAmount;
    private String from;
    /**
     * Stored as an int so it can go into the parcel with writeInt; the boolean accessors below
     * read 1 as on and anything else as off.
     */
    private int autoRenew;
    private int promotion;
    private int payType;
    private int curPayMethod;
    private int primaryPayMethod;//记录初始的支付方式
    // 当前选中的通过优惠券填写的金额类型
    private int curAmountType;
    private String vipType;
    private String childId;
    private int activityClubcardId;//活动id

    private String extraFee;
    private PaymentBean paymentBean;
    private InvoiceHandleWayBean invoiceHandleWayBean;
    private ActivityVIPBean activityVIPBean;
    /**
     * The four prices start at zero rather than null, so the rounding getters and writeToParcel
     * work on an instance that has never had them set.
     */
    private BigDecimal autoRenewPrice = BigDecimal.valueOf(0.0);//自动预授权价格
    private BigDecimal normalVipPrice = BigDecimal.valueOf(0.0);//普通会员卡价格
    private BigDecimal promotionPrice = BigDecimal.valueOf(0.0);//首次优惠价
    private BigDecimal discountPrice = BigDecimal.valueOf(0.0);//优惠券优惠价

    private String deliveryOrderNo;

    private boolean discount; // 是否是优惠券支付
    //标记是否是退钱保存次卡的支付
    private boolean refund_deposti_vip;

    /**
     * Plain accessor for the refund_deposti_vip flag, which travels in the parcel as one byte.
     */
    public boolean isRefund_deposti_vip() {
        return refund_deposti_vip;
    }

    public void setRefund_deposti_vip(boolean refund_deposti_vip) {
        this.refund_deposti_vip = refund_deposti_vip;
    }

    /**
     * Leaves strings and beans null, ints 0 and the four prices at zero.
     */
    public PaymentConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change the same way in the other, or every later value is read from the
     * wrong slot.
     */
    protected PaymentConfig(Parcel in) {
        amount = in.readString();
        sparePayAmount = in.readString();
        from = in.readString();
        payType = in.readInt();
        primaryPayMethod = in.readInt();
        // A bean that was written as null comes back as null; the bean's own class loader is
        // passed so its CREATOR can be found.
        paymentBean = in.readParcelable(PaymentBean.class.getClassLoader());
        vipType = in.readString();
        invoiceHandleWayBean = in.readParcelable(InvoiceHandleWayBean.class.getClassLoader());
        autoRenew = in.readInt();
        promotion = in.readInt();
        activityClubcardId = in.readInt();
        childId = in.readString();
        activityVIPBean = in.readParcelable(ActivityVIPBean.class.getClassLoader());
        // Booleans travel as one byte, and any nonzero byte reads as true.
        discount = in.readByte() != 0;
        refund_deposti_vip = in.readByte() != 0;
        curPayMethod = in.readInt();
        curPayAmount = in.readString();
        extraFee = in.readString();
        deliveryOrderNo = in.readString();
        userAmount = in.readString();
        curAmountType = in.readInt();

        // Prices come back from doubles through BigDecimal.valueOf, so scale is not kept: a stored
        // 12.50 is written as 12.5 and read back as 12.5.
        autoRenewPrice = BigDecimal.valueOf(in.readDouble());//自动预授权价格
        normalVipPrice = BigDecimal.valueOf(in.readDouble());//普通会员卡价格
        promotionPrice = BigDecimal.valueOf(in.readDouble());//首次优惠价
        discountPrice = BigDecimal.valueOf(in.readDouble());//优惠券优惠价
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel's contract with the Parcel constructor above.
        dest.writeString(amount);
        dest.writeString(sparePayAmount);
        dest.writeString(from);
        dest.writeInt(payType);
        dest.writeInt(primaryPayMethod);
        dest.writeParcelable(paymentBean, flags);
        dest.writeString(vipType);
        dest.writeParcelable(invoiceHandleWayBean, flags);
        dest.writeInt(autoRenew);
        dest.writeInt(promotion);
        dest.writeInt(activityClubcardId);
        dest.writeString(childId);
        dest.writeParcelable(activityVIPBean, flags);
        dest.writeByte((byte) (discount ? 1 : 0));
        dest.writeByte((byte) (refund_deposti_vip ? 1 : 0));
        dest.writeInt(curPayMethod);
        dest.writeString(curPayAmount);
        dest.writeString(extraFee);
        dest.writeString(deliveryOrderNo);
        dest.writeString(userAmount);
        dest.writeInt(curAmountType);

        // doubleValue is called on each price, so none of the price setters may be given null, or
        // this method throws NullPointerException.
        dest.writeDouble(autoRenewPrice.doubleValue());
        dest.writeDouble(normalVipPrice.doubleValue());
        dest.writeDouble(promotionPrice.doubleValue());
        dest.writeDouble(discountPrice.doubleValue());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<PaymentConfig> CREATOR = new Creator<PaymentConfig>() {
        @Override
        public PaymentConfig createFromParcel(Parcel in) {
            return new PaymentConfig(in);
        }

        @Override
        public PaymentConfig[] newArray(int size) {
            return new PaymentConfig[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    /**
     * Stores the raw int with no range check; getAutoRenew returns true only for exactly 1.
     */
    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrom() {
        return from;
    }

    public String getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(String extraFee) {
        this.extraFee = extraFee;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPrimaryPayMethod() {
        return primaryPayMethod;
    }

    public void setPrimaryPayMethod(int primaryPayMethod) {
        this.primaryPayMethod = primaryPayMethod;
    }

    public int getCurPayMethod() {
        return curPayMethod;
    }

    public void setCurPayMethod(int curPayMethod) {
        this.curPayMethod = curPayMethod;
    }

    public String getCurPayAmount() {
        return curPayAmount;
    }

    public String getUserAmount(){
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public void setCurPayAmount(String curPayAmount) {
        this.curPayAmount = curPayAmount;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public PaymentBean getPaymentBean() {
        return paymentBean;
    }

    public String getSparePayAmount() {
        return sparePayAmount;
    }

    public void setSparePayAmount(String sparePayAmount) {
        this.sparePayAmount = sparePayAmount;
    }

    public void setPaymentBean(PaymentBean paymentBean) {
        this.paymentBean = paymentBean;
    }

    public InvoiceHandleWayBean getInvoiceHandleWayBean() {
        return invoiceHandleWayBean;
    }

    public void setInvoiceHandleWayBean(InvoiceHandleWayBean invoiceHandleWayBean) {
        this.invoiceHandleWayBean = invoiceHandleWayBean;
    }

    /**
     * For example, after setAutoRenew(2) the field holds 2 and this returns false.
     */
    public boolean getAutoRenew() {
        return autoRenew==1;
    }

    /**
     * Normalises the flag to 1 or 0, so a value set here always reads back unchanged.
     */
    public void setAutoRenew(boolean autoRenew) {
        if(autoRenew){
            this.autoRenew=1;
        }else{
            this.autoRenew=0;
        }
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public BigDecimal getNormalVipPrice() {
        // Rounds through PriceUtils.roundAmount on every call and leaves the field as it is;
        // writeToParcel writes the unrounded value.
        return PriceUtils.roundAmount(normalVipPrice);
    }

    public void setNormalVipPrice(BigDecimal normalVipPrice) {
        this.normalVipPrice = normalVipPrice;
    }

    public int getActivityClubcardId() {
        return activityClubcardId;
    }

    public void setActivityClubcardId(int activityClubcardId) {
        this.activityClubcardId = activityClubcardId;
    }

    /**
     * True only when the stored int is exactly 1, the same rule getAutoRenew follows.
     */
    public boolean getPromotion() {
        return promotion==1;
    }

    /**
     * Normalises to 1 or 0, like the boolean autoRenew setter.
     */
    public void setPromotion(boolean promotion) {
        if(promotion){
            this.promotion = 1;
        }else{
            this.promotion=0;
        }
    }

    /**
     * Rounded view only; the stored promotionPrice is unchanged.
     */
    public BigDecimal getPromotionPrice() {
        return PriceUtils.roundAmount(promotionPrice);
    }

    public void setPromotionPrice(BigDecimal promotionPrice) {
        this.promotionPrice = promotionPrice;
    }


    /**
     * Rounded view only; the stored autoRenewPrice is unchanged.
     */
    public BigDecimal getAutoRenewPrice() {
        return PriceUtils.roundAmount(autoRenewPrice);
    }

    public void setAutoRenewPrice(BigDecimal autoRenewPrice) {
        this.autoRenewPrice = autoRenewPrice;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public void setDeliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
    }

    /**
     * Rounded view only; the stored discountPrice is unchanged.
     */
    public BigDecimal getDiscountPrice() {
        return PriceUtils.roundAmount(discountPrice);
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCurAmountType() {
        return curAmountType;
    }

    public void setCurAmountType(int curAmountType) {
        this.curAmountType = curAmountType;
    }

    public ActivityVIPBean getActivityVIPBean() {
        return activityVIPBean;
    }

    public void setActivityVIPBean(ActivityVIPBean activityVIPBean) {
        this.activityVIPBean = activityVIPBean;
    }
}
