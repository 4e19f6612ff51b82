/*
 * Holds every field of one delivery order (sender, receiver, package, prices, cancellation and
 * driver details) and carries it between Android components as a Parcelable. The protected
 * constructor and writeToParcel are a matched pair: writeToParcel writes the fields in one fixed
 * sequence and the constructor reads them back in exactly that sequence. CREATOR is the entry
 * point the platform calls to run that constructor. Everything else is plain getters and setters
 * with no validation, so any value, including null strings and zero numbers, is stored and passed
 * on as given.
 */
package com.garvelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Money amounts, weights, phone numbers and codes are kept as String, so the class does no
 * arithmetic or formatting on them. Coordinates are doubles and most timestamps are longs, while
 * sendTime alone is a String.
 */
public class DeliveryOrderDetail implements Parcelable {
    /**
     * A plain int with no range check. It is the first value written to and read from the parcel,
     * and it stays 0 until it is set or unparcelled.
     */
    private int status;//状态
    private int stautsBad;//订单异常状态
    private String orderNo;
    /**
     * A long, unlike sendTime, which is a String. No unit or time zone is applied anywhere in this
     * class.
     */
    private long createTime;
//    订单最晚完成时间
    private long shoudSendSuccessTime;
    private String sendforAddress;//寄件人地址
    private String sendforDoorno;//寄件人地址门牌号
    private String receiverAddress;//收件人地址
    private String receiverDoorno;//收件人地址门牌号
    private String receiverVerifyno;//收件人验证码
    /**
     * Kept as text, so unlike the long timestamps it is passed through exactly as supplied.
     */
    private String sendTime;//寄件时间
    /**
     * The four coordinates have no range check. A coordinate that was never set stays 0.0 and is
     * parcelled as 0.0, which cannot be told apart from a real zero.
     */
    private double sendforLat;//寄件人纬度
    private double sendforLng;//寄件人经度
    private double receiverLat;//收件人纬度
    private double receiverLng;//收件人经度
    private String sendforName;//寄件人姓名
    private String receiverName;//收件人姓名
    private String sendforPhone;//寄件人手机号
    private String receiverPhone;//收件人手机号
    private String sendforPhonePrefix;//寄件人电话前缀
    private String receiverPhonePrefix;//收件人电话前缀
    private String remark;//备注
    private String currency;
    private String currencySymbol;
    /**
     * The price fields through priceService are text, so a value such as "12.50" travels
     * unchanged. Any parsing or summing of these amounts has to happen outside this class.
     */
    private String priceDriver;//司机费用
    private String priceSenderMiles;//公里费用
    private String priceSenderNight;//夜间费用
    private String priceSenderThanks;
    private String priceSenderWeight;//重量费用
    private String priceSenderAll;//需要付的钱
    private String sendforVerifyno;//寄件人验证码
    private String priceService;//服务费用
    /**
     * Backs two accessor pairs: getPrice/setPrice and getPacketValue/setPacketValue. A value
     * stored through either pair is what both getters return.
     */
    private String packetValue;//物品价值
    private String receiverOfficePhone;//收件人公司电话
    private String sendforOfficePhone;//寄件人公司电话
    /**
     * Backs both getWeight/setWeight and getPacketWeight/setPacketWeight, so the two pairs always
     * see the same value.
     */
    private String packetWeight;//物品重量

    /**
     * In the cancellation group, cancelTime is a long and the other three are strings. All four
     * stay null or 0 until set.
     */
    private String cancelReason;
    private long cancelTime;
    private String cancelUid;
    private String cancelUserType;
    private int countryId;
    private long driverGetTime;
    /**
     * The driver timestamps are longs, and none of them is compared with the others or with
     * createTime here.
     */
    private long driverGrabTime;//司机抢单时间
    private String driverPhone;
    private String driverHead;
    private String driverName;
    private String driverPhonePrefix;
    private long driverSendtoTime;
    /**
     * A long here, while OrderCostResult keeps miles as a String. Copying a distance from one to
     * the other needs a conversion, and any fractional part is lost on the way in.
     */
    private long miles;//距离
    private String packetName;
    private String packetRemark;//物品备注
    private int packetType;
    /**
     * The two limit fields are ints with no unit attached in this class. Both are written with
     * writeInt straight after packetType.
     */
    private int limitTimeDelivery;//收件时间完成期限
    private int limitTimePickup;//取件时间完成期限
    /**
     * A second currency, symbol and total held beside currency, currencySymbol and priceSenderAll.
     * This class does not convert between the two sets.
     */
    private String userCurrency;
    private String userCurrencySymbol;
    private String userPriceSenderAll;
    private String receiverPostalCode;
    private String sendforPostalCode;

    /**
     * Rebuilds an order by reading values in exactly the sequence writeToParcel wrote them. A
     * Parcel carries no field names, so each read simply takes whatever comes next. Because this
     * is the only constructor declared, Java supplies no no-argument constructor.
     */
    protected DeliveryOrderDetail(Parcel in) {
        status = in.readInt();
        stautsBad = in.readInt();
        orderNo = in.readString();
        createTime = in.readLong();
        shoudSendSuccessTime = in.readLong();
        sendforAddress = in.readString();
        sendforDoorno = in.readString();
        receiverAddress = in.readString();
        receiverDoorno = in.readString();
        receiverVerifyno = in.readString();
        sendTime = in.readString();
        sendforLat = in.readDouble();
        sendforLng = in.readDouble();
        receiverLat = in.readDouble();
        receiverLng = in.readDouble();
        sendforName = in.readString();
        receiverName = in.readString();
        sendforPhone = in.readString();
        receiverPhone = in.readString();
        sendforPhonePrefix = in.readString();
        receiverPhonePrefix = in.readString();
        remark = in.readString();
        currency = in.readString();
        currencySymbol = in.readString();
        // Here the parcel sequence departs from the field declarations: sendforVerifyno and
        // priceSenderAll come before priceDriver. That matches writeToParcel, not the order in
        // which the fields are declared.
        sendforVerifyno = in.readString();
        priceSenderAll = in.readString();
        priceDriver = in.readString();
        priceSenderMiles = in.readString();
        priceSenderNight = in.readString();
        priceSenderThanks = in.readString();
        priceSenderWeight = in.readString();
        priceService = in.readString();
        packetValue = in.readString();
        receiverOfficePhone = in.readString();
        sendforOfficePhone = in.readString();
        packetWeight = in.readString();
        cancelReason = in.readString();
        // cancelTime is a long read between strings. If writeToParcel moved it one slot, this
        // readLong would consume string data and every later field would be misread.
        cancelTime = in.readLong();
        cancelUid = in.readString();
        cancelUserType = in.readString();
        // countryId sits between cancelUserType and the driver timestamps. Adding a write before
        // it without a matching read would make this readInt take the wrong bytes.
        countryId = in.readInt();
        driverGetTime = in.readLong();
        driverGrabTime = in.readLong();
        driverPhone = in.readString();
        driverHead = in.readString();
        driverName = in.readString();
        driverPhonePrefix = in.readString();
        driverSendtoTime = in.readLong();
        // Read with readLong to match writeLong in writeToParcel. Switching only one side to a
        // double would shift every value after it.
        miles = in.readLong();
        packetName = in.readString();
        packetRemark = in.readString();
        packetType = in.readInt();
        limitTimeDelivery = in.readInt();
        limitTimePickup = in.readInt();
        userCurrency = in.readString();
        userCurrencySymbol = in.readString();
        userPriceSenderAll = in.readString();
        // The postal codes are the last two values. A new field is safest appended after
        // sendforPostalCode here and at the end of writeToParcel.
        receiverPostalCode = in.readString();
        sendforPostalCode = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSendforAddress() {
        return sendforAddress;
    }

    public void setSendforAddress(String sendforAddress) {
        this.sendforAddress = sendforAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    /**
     * Returns the second-currency code, independent of getCurrency.
     */
    public String getUserCurrency() {
        return userCurrency;
    }

    public void setUserCurrency(String userCurrency) {
        this.userCurrency = userCurrency;
    }

    public String getUserCurrencySymbol() {
        return userCurrencySymbol;
    }

    public void setUserCurrencySymbol(String userCurrencySymbol) {
        this.userCurrencySymbol = userCurrencySymbol;
    }

    /**
     * Returns the total in the second currency. It is not derived from priceSenderAll here.
     */
    public String getUserPriceSenderAll() {
        return userPriceSenderAll;
    }

    public void setUserPriceSenderAll(String userPriceSenderAll) {
        this.userPriceSenderAll = userPriceSenderAll;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getSendforName() {
        return sendforName;
    }

    public void setSendforName(String sendforName) {
        this.sendforName = sendforName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSendforPhone() {
        return sendforPhone;
    }

    public String getReceiverOfficePhone() {
        return receiverOfficePhone;
    }

    public void setReceiverOfficePhone(String receiverOfficePhone) {
        this.receiverOfficePhone = receiverOfficePhone;
    }

    public String getSendforOfficePhone() {
        return sendforOfficePhone;
    }

    public void setSendforOfficePhone(String sendforOfficePhone) {
        this.sendforOfficePhone = sendforOfficePhone;
    }

    public void setSendforPhone(String sendforPhone) {
        this.sendforPhone = sendforPhone;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public double getReceiverLat() {
        return receiverLat;
    }

    public void setReceiverLat(double receiverLat) {
        this.receiverLat = receiverLat;
    }

    public double getReceiverLng() {
        return receiverLng;
    }

    public void setReceiverLng(double receiverLng) {
        this.receiverLng = receiverLng;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getSendforPhonePrefix() {
        return sendforPhonePrefix;
    }

    public void setSendforPhonePrefix(String sendforPhonePrefix) {
        this.sendforPhonePrefix = sendforPhonePrefix;
    }

    public String getReceiverPhonePrefix() {
        return receiverPhonePrefix;
    }

    public void setReceiverPhonePrefix(String receiverPhonePrefix) {
        this.receiverPhonePrefix = receiverPhonePrefix;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendforVerifyno() {
        return sendforVerifyno;
    }

    public void setSendforVerifyno(String sendforVerifyno) {
        this.sendforVerifyno = sendforVerifyno;
    }

    public String getPriceSenderAll() {
        return priceSenderAll;
    }

    public void setPriceSenderAll(String priceSenderAll) {
        this.priceSenderAll = priceSenderAll;
    }

    /**
     * Returns packetValue, the same field getPacketValue reads, not priceSenderAll or any other
     * price field.
     */
    public String getPrice() {
        return packetValue;
    }

    /**
     * Writes packetValue, so it replaces whatever setPacketValue stored, and the reverse also
     * holds.
     */
    public void setPrice(String packetValue) {
        this.packetValue = packetValue;
    }

    /**
     * Returns packetWeight, the same field getPacketWeight reads, not priceSenderWeight.
     */
    public String getWeight() {
        return packetWeight;
    }

    /**
     * Writes packetWeight, shared with setPacketWeight.
     */
    public void setWeight(String packetWeight) {
        this.packetWeight = packetWeight;
    }

    public int getStautsBad() {
        return stautsBad;
    }

    public void setStautsBad(int stautsBad) {
        this.stautsBad = stautsBad;
    }

    public String getSendforDoorno() {
        return sendforDoorno;
    }

    public void setSendforDoorno(String sendforDoorno) {
        this.sendforDoorno = sendforDoorno;
    }

    public String getReceiverDoorno() {
        return receiverDoorno;
    }

    public void setReceiverDoorno(String receiverDoorno) {
        this.receiverDoorno = receiverDoorno;
    }

    public String getReceiverVerifyno() {
        return receiverVerifyno;
    }

    public void setReceiverVerifyno(String receiverVerifyno) {
        this.receiverVerifyno = receiverVerifyno;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public double getSendforLat() {
        return sendforLat;
    }

    public void setSendforLat(double sendforLat) {
        this.sendforLat = sendforLat;
    }

    public double getSendforLng() {
        return sendforLng;
    }

    public void setSendforLng(double sendforLng) {
        this.sendforLng = sendforLng;
    }

    public String getPriceDriver() {
        return priceDriver;
    }

    public void setPriceDriver(String priceDriver) {
        this.priceDriver = priceDriver;
    }


    /**
     * Android looks this public static field up by the name CREATOR when unparcelling. Renaming or
     * removing it stops the class from being read back from a Parcel.
     */
    public static final Creator<DeliveryOrderDetail> CREATOR = new Creator<DeliveryOrderDetail>() {
        @Override
        public DeliveryOrderDetail createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume the values in the same
            // sequence writeToParcel produced them.
            return new DeliveryOrderDetail(in);
        }

        @Override
        public DeliveryOrderDetail[] newArray(int size) {
            // Returns an array of the requested length with every element null. The caller fills
            // it.
            return new DeliveryOrderDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel content holds no file descriptors. That is consistent with only
        // primitives and strings being written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(stautsBad);
        dest.writeString(orderNo);
        dest.writeLong(createTime);
        dest.writeLong(shoudSendSuccessTime);
        dest.writeString(sendforAddress);
        dest.writeString(sendforDoorno);
        dest.writeString(receiverAddress);
        dest.writeString(receiverDoorno);
        dest.writeString(receiverVerifyno);
        dest.writeString(sendTime);
        dest.writeDouble(sendforLat);
        dest.writeDouble(sendforLng);
        dest.writeDouble(receiverLat);
        dest.writeDouble(receiverLng);
        dest.writeString(sendforName);
        dest.writeString(receiverName);
        dest.writeString(sendforPhone);
        dest.writeString(receiverPhone);
        dest.writeString(sendforPhonePrefix);
        dest.writeString(receiverPhonePrefix);
        dest.writeString(remark);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
        // sendforVerifyno and priceSenderAll are written before priceDriver. The constructor reads
        // them at the same point, so reordering them here alone would swap their values on the
        // receiving side.
        dest.writeString(sendforVerifyno);
        dest.writeString(priceSenderAll);
        dest.writeString(priceDriver);
        dest.writeString(priceSenderMiles);
        dest.writeString(priceSenderNight);
        dest.writeString(priceSenderThanks);
        dest.writeString(priceSenderWeight);
        dest.writeString(priceService);
        dest.writeString(packetValue);
        dest.writeString(receiverOfficePhone);
        dest.writeString(sendforOfficePhone);
        dest.writeString(packetWeight);
        dest.writeString(cancelReason);
        // cancelTime is the only number inside the cancellation group. Its writeLong must line up
        // with the readLong in the constructor.
        dest.writeLong(cancelTime);
        dest.writeString(cancelUid);
        dest.writeString(cancelUserType);
        dest.writeInt(countryId);
        dest.writeLong(driverGetTime);
        dest.writeLong(driverGrabTime);
        dest.writeString(driverPhone);
        dest.writeString(driverHead);
        dest.writeString(driverName);
        dest.writeString(driverPhonePrefix);
        dest.writeLong(driverSendtoTime);
        // Written as a long, so a distance like 3.7 must already have been turned into a whole
        // number before setMiles.
        dest.writeLong(miles);
        dest.writeString(packetName);
        dest.writeString(packetRemark);
        dest.writeInt(packetType);
        dest.writeInt(limitTimeDelivery);
        dest.writeInt(limitTimePickup);
        dest.writeString(userCurrency);
        dest.writeString(userCurrencySymbol);
        dest.writeString(userPriceSenderAll);
        dest.writeString(receiverPostalCode);
        // The last value in the parcel. New fields go after this line and after the matching read
        // at the end of the constructor.
        dest.writeString(sendforPostalCode);
    }

    public String getPriceSenderMiles() {
        return priceSenderMiles;
    }

    public void setPriceSenderMiles(String priceSenderMiles) {
        this.priceSenderMiles = priceSenderMiles;
    }

    public String getPriceSenderNight() {
        return priceSenderNight;
    }

    public void setPriceSenderNight(String priceSenderNight) {
        this.priceSenderNight = priceSenderNight;
    }

    public String getPriceSenderThanks() {
        return priceSenderThanks;
    }

    public void setPriceSenderThanks(String priceSenderThanks) {
        this.priceSenderThanks = priceSenderThanks;
    }

    public String getPriceSenderWeight() {
        return priceSenderWeight;
    }

    public void setPriceSenderWeight(String priceSenderWeight) {
        this.priceSenderWeight = priceSenderWeight;
    }

    public String getPriceService() {
        return priceService;
    }

    public void setPriceService(String priceService) {
        this.priceService = priceService;
    }

    /**
     * Same field as getPrice.
     */
    public String getPacketValue() {
        return packetValue;
    }

    /**
     * Same field as setPrice.
     */
    public void setPacketValue(String packetValue) {
        this.packetValue = packetValue;
    }

    /**
     * Same field as getWeight.
     */
    public String getPacketWeight() {
        return packetWeight;
    }

    /**
     * Same field as setWeight.
     */
    public void setPacketWeight(String packetWeight) {
        this.packetWeight = packetWeight;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCancelUid() {
        return cancelUid;
    }

    public void setCancelUid(String cancelUid) {
        this.cancelUid = cancelUid;
    }

    public String getCancelUserType() {
        return cancelUserType;
    }

    public void setCancelUserType(String cancelUserType) {
        this.cancelUserType = cancelUserType;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public long getDriverGetTime() {
        return driverGetTime;
    }

    public void setDriverGetTime(long driverGetTime) {
        this.driverGetTime = driverGetTime;
    }

    public long getDriverGrabTime() {
        return driverGrabTime;
    }

    public void setDriverGrabTime(long driverGrabTime) {
        this.driverGrabTime = driverGrabTime;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverHead() {
        return driverHead;
    }

    public void setDriverHead(String driverHead) {
        this.driverHead = driverHead;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhonePrefix() {
        return driverPhonePrefix;
    }

    public void setDriverPhonePrefix(String driverPhonePrefix) {
        this.driverPhonePrefix = driverPhonePrefix;
    }

    public long getDriverSendtoTime() {
        return driverSendtoTime;
    }

    public void setDriverSendtoTime(long driverSendtoTime) {
        this.driverSendtoTime = driverSendtoTime;
    }

    public int getLimitTimeDelivery() {
        return limitTimeDelivery;
    }

    public void setLimitTimeDelivery(int limitTimeDelivery) {
        this.limitTimeDelivery = limitTimeDelivery;
    }

    public int getLimitTimePickup() {
        return limitTimePickup;
    }

    public void setLimitTimePickup(int limitTimePickup) {
        this.limitTimePickup = limitTimePickup;
    }

    /**
     * Returns the long distance as stored, with no unit conversion.
     */
    public long getMiles() {
        return miles;
    }

    public void setMiles(long miles) {
        this.miles = miles;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getPacketRemark() {
        return packetRemark;
    }

    public void setPacketRemark(String packetRemark) {
        this.packetRemark = packetRemark;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the long stored in shoudSendSuccessTime, which is 0 if never set.
     */
    public long getShoudSendSuccessTime() {
        return shoudSendSuccessTime;
    }

    public void setShoudSendSuccessTime(long shoudSendSuccessTime) {
        this.shoudSendSuccessTime = shoudSendSuccessTime;
    }

    public String getReceiverPostalCode() {
        return receiverPostalCode;
    }

    public void setReceiverPostalCode(String receiverPostalCode) {
        this.receiverPostalCode = receiverPostalCode;
    }

    public String getSendforPostalCode() {
        return sendforPostalCode;
    }

    /**
     * Sets the last field in the parcel sequence.
     */
    public void setSendforPostalCode(String sendforPostalCode) {
        this.sendforPostalCode = sendforPostalCode;
    }
}
