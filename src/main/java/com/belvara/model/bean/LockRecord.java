/*
 * Holds one lock event as eight text fields, all set by the constructor and readable or
 * replaceable through plain accessors, and sorts it by its transType code. The code "01" means the
 * lock was closed and "00" means it was unlocked. A record whose timestamp is "0", or whose code
 * is neither of these, is marked as one to ignore.
 */
package com.belvara.model.bean;

public class LockRecord {

    public LockRecord(String phone, String bikeTradeNo, String timestamp, String transType,
                      String macKey, String index, String cap, String vol) {
        this.phone = phone;
        this.bikeTradeNo = bikeTradeNo;
        this.timestamp = timestamp;
        this.transType = transType;
        this.macKey = macKey;
        this.index = index;
        this.cap = cap;
        this.vol = vol;
    }

    /**
     * 是否应该忽略数据，timestamp为0 或者 transType无意义
     */
    public boolean shouldIgnored() {
        // Calls equals on timestamp and transType themselves, so if either is null this throws
        // NullPointerException, unlike the two checks below. Example: timestamp "1500" with
        // transType "02" gives true, and timestamp "1500" with transType "00" gives false.
        return timestamp.equals("0") || !(transType.equals("00") || transType.equals("01"));
    }

    /**
     * 得到是否关锁标志
     *
     * @return true: 关锁
     */
    public boolean isCloseLock() {
        // The constant is on the left, so a null transType gives false instead of throwing. For
        // any record where shouldIgnored returns false, exactly one of this method and isUnLock is
        // true.
        return "01".equals(transType);
    }

    /**
     * The unlock counterpart of isCloseLock, matching code "00"; it is null-safe in the same way.
     */
    public boolean isUnLock() {
        return "00".equals(transType);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBikeTradeNo() {
        return bikeTradeNo;
    }

    public void setBikeTradeNo(String bikeTradeNo) {
        this.bikeTradeNo = bikeTradeNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    private String phone;
    private String bikeTradeNo;
    private String timestamp;
    private String transType;
    private String macKey;
    private String index;
    private String cap;
    private String vol;

    @Override
    public String toString() {
        // Wraps each field in single quotes, so a null field prints as the text null between
        // quotes.
        return "LockRecord{" +
                "phone='" + phone + '\'' +
                ", bikeTradeNo='" + bikeTradeNo + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", transType='" + transType + '\'' +
                ", macKey='" + macKey + '\'' +
                ", index='" + index + '\'' +
                ", cap='" + cap + '\'' +
                ", vol='" + vol + '\'' +
                '}';
    }
}
