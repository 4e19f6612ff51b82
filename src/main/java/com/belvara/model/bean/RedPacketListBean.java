/*
 * Carries one page of received items: the int pages travels with the page, and list holds its
 * RedPacketBean entries. Each entry mixes sender phone fields, an amount with its currency symbol,
 * a name, an int contentType and an optional nested coupon whose type is shared with the coupon
 * list. No member checks that contentType and the filled fields agree.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * One page of red packets and coupons received.
 */
public class RedPacketListBean {

    private int pages;
    private List<RedPacketBean> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RedPacketBean> getList() {
        return list;
    }

    public void setList(List<RedPacketBean> list) {
        this.list = list;
    }

    /**
     * A red packet: contentType 1 red packet, 3 coupon, 4 code (QueryOrderStatusBean.CONTENT_TYPE_*).
     */
    public static class RedPacketBean {

        /**
         * Phone and its prefix are separate strings, so a caller must join them to show a full
         * number.
         */
        private String phone;
        private String phonePrefix;
        /**
         * The amount is text beside currencySymbol; no number is parsed here.
         */
        private String couponAmount;
        private String currencySymbol;
        private String couponName;
        /**
         * Holds the int code as given; values beyond those listed are stored too, since nothing
         * checks it.
         */
        private int contentType;
        /**
         * Null until set, for example on an entry that is not a coupon, so check before reading
         * it.
         */
        private CouponsListBean.ListBean coupon;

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

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public CouponsListBean.ListBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponsListBean.ListBean coupon) {
            this.coupon = coupon;
        }
    }
}
