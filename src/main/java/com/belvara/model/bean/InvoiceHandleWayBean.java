/*
 * Describes how an invoice is handled. donateMark picks carrier, donation or paper mode, npoban
 * holds a donation unit code, and carrierType, carrierId1 and buyerEmail describe the carrier
 * case. A new bean starts in DONATE mode with DONATE_ANIMAL, so a caller that wants a carrier must
 * change donateMark itself. The three carrier checks combine donateMark with the carrier fields.
 * As a Parcelable, it writes and reads its five fields in one fixed order.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InvoiceHandleWayBean implements Parcelable {

    /**
     *
     * 捐赠单位代码
     */
    public static final String DONATE_SUNSHINE = "13579";
    public static final String DONATE_ANIMAL = "1772";
    public static final String DONATE_CREATION = "919";
    /**
     * 快速通道1
     */
    public static final String COMMON_PHONE = "3J0002";
    /**
     * 快速通道2
     */
    public static final String COMMON_PEOPLE = "CQ0001";


    public static final int CARRIER = 0;
    public static final int DONATE = 1;
    public static final int PAPER = 2;

    /**
     * 0: 电子发票
     * 1: 捐赠发票
     * 2: 纸本发票
     */
    private int donateMark = DONATE;
    /**
     * 1772
     */
    private String npoban = DONATE_ANIMAL;

    /**
     * 3J0002:  存入手机条形码
     */
    private String carrierType;
    /**
     * 条形码
     */
    private String carrierId1;

    /**
     * 买方邮件
     */
    private String buyerEmail;

    public InvoiceHandleWayBean() {
    }

    /**
     * True only when donateMark is CARRIER and buyerEmail is non-empty. It ignores carrierType, so
     * one bean can pass this check and isPhoneCarrier or isPeopleCarrier together.
     */
    public boolean isMemberCarrier() {
        return donateMark == CARRIER && !TextUtils.isEmpty(buyerEmail);
    }

    /**
     * TextUtils.isEmpty is checked first, so equals is never called on a null carrierType. Any
     * other carrierType value, or any donateMark but CARRIER, gives false.
     */
    public boolean isPhoneCarrier() {
        return donateMark == CARRIER && !TextUtils.isEmpty(carrierType) && carrierType.equals(COMMON_PHONE);
    }

    /**
     * Same test as isPhoneCarrier but against COMMON_PEOPLE. Because carrierType holds one value,
     * these two checks are never both true.
     */
    public boolean isPeopleCarrier() {
        return donateMark == CARRIER && !TextUtils.isEmpty(carrierType) && carrierType.equals(COMMON_PEOPLE);
    }

    public int getDonateMark() {
        return donateMark;
    }

    public void setDonateMark(int donateMark) {
        this.donateMark = donateMark;
    }

    public String getNpoban() {
        return npoban;
    }

    public void setNpoban(String npoban) {
        this.npoban = npoban;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public String getCarrierId1() {
        return carrierId1;
    }

    public void setCarrierId1(String carrierId1) {
        this.carrierId1 = carrierId1;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    @Override
    public String toString() {
        return "InvoiceHandleWayBean{" +
                "donateMark=" + donateMark +
                ", npoban='" + npoban + '\'' +
                ", carrierType='" + carrierType + '\'' +
                ", carrierId1='" + carrierId1 + '\'' +
                ", buyerEmail='" + buyerEmail + '\'' +
                '}';
    }

    /**
     * Reads the five fields in the order writeToParcel writes them. A string written as null comes
     * back null. donateMark and npoban are overwritten here, so their field defaults do not carry
     * into an unparcelled bean.
     */
    protected InvoiceHandleWayBean(Parcel in) {
        donateMark = in.readInt();
        npoban = in.readString();
        carrierType = in.readString();
        carrierId1 = in.readString();
        buyerEmail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(donateMark);
        dest.writeString(npoban);
        dest.writeString(carrierType);
        dest.writeString(carrierId1);
        dest.writeString(buyerEmail);
    }

    /**
     * Static field that the Parcelable contract requires under this exact name. Android uses it to
     * rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<InvoiceHandleWayBean> CREATOR = new Creator<InvoiceHandleWayBean>() {
        @Override
        public InvoiceHandleWayBean createFromParcel(Parcel in) {
            return new InvoiceHandleWayBean(in);
        }

        @Override
        public InvoiceHandleWayBean[] newArray(int size) {
            return new InvoiceHandleWayBean[size];
        }
    };
}
