/*
 * Groups one coupon with a coupon count and a message as a plain mutable holder with no logic, so
 * coupon and message stay null and the count 0 until their setters run.
 */
package com.belvara.model.bean;

public class CouponsBean {
    private UserBasicInfo.Coupons coupon;
    private int couponsNum;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(int couponsNum) {
        this.couponsNum = couponsNum;
    }

    public UserBasicInfo.Coupons getCoupon() {
        return coupon;
    }

    public void setCoupon(UserBasicInfo.Coupons coupon) {
        this.coupon = coupon;
    }
}
