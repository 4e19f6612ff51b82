/*
 * Carries one page of coupons: the int pages travels with the page, and list holds its ListBean
 * entries. No member derives or checks a value; every field is 0 or null until set. ListBean is
 * also the type of RedPacketListBean.RedPacketBean's coupon, so a change to its fields reaches
 * both replies.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * One page of the member's coupons (member/coupon/list).
 */
public class CouponsListBean {

    private int pages;
    /**
     * Null until set; the getter hands back this same list object, so a caller changing it changes
     * the bean.
     */
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A coupon: validity (limitType, start and end), amount and where it applies.
     */
    public static class ListBean {

        /**
         * An int code stored as given; this class neither names nor checks its values.
         */
        private int limitType;
        /**
         * Start and end are plain text; no format is parsed or enforced here, so any ordering or
         * expiry test is the caller's work.
         */
        private String startTime;
        private String endTime;
        /**
         * The amount is text kept apart from currencySymbol; a caller must join the two to show a
         * price, and no number is parsed here.
         */
        private String amount;
        private String currencySymbol;
        private String countryName;
        private String cityName;

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
