/*
 * Holds the cost breakdown and order number for one order as plain strings, with no parsing,
 * validation or Parcel support. Two pairs of accessors are aliases: getPrice and setPrice use
 * priceSenderAll, and getDistance and setDistance use miles. A value set through one name is
 * therefore returned by the other.
 */
package com.garvelor.bean;

public class OrderCostResult {


		private String priceSenderAll;
		/**
		 * A field of its own, not an alias. Unlike DeliveryOrderDetail, where getWeight returns
		 * packetWeight, here getWeight returns this value.
		 */
		private String weight;

		private String priceSenderMiles;
		private String priceSenderNight;
		private String priceSenderThanks;
		private String priceSenderWeight;
        /**
         * Text here, so "3.5" is kept exactly as given. DeliveryOrderDetail holds miles as a long,
         * so copying across needs a conversion.
         */
        private String miles;
        private String currency;
        private String currencySymbol;
        /**
         * userCurrency, its symbol and userPriceSenderAll form a second price set beside currency,
         * currencySymbol and priceSenderAll. Nothing here converts one into the other.
         */
        private String userCurrency;
        private String userCurrencySymbol;
        private String userPriceSenderAll;
        private String orderNo;

    /**
     * Returns priceSenderAll, the same value getPriceSenderAll gives.
     */
    public String getPrice() {
        return priceSenderAll;
    }

    /**
     * Writes priceSenderAll, so it overwrites a value stored by setPriceSenderAll, and the reverse
     * also holds.
     */
    public void setPrice(String priceSenderAll) {
        this.priceSenderAll = priceSenderAll;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns miles, the same value getMiles gives.
     */
    public String getDistance() {
        return miles;
    }

    public String getPriceSenderAll() {
        return priceSenderAll;
    }

    public void setPriceSenderAll(String priceSenderAll) {
        this.priceSenderAll = priceSenderAll;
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

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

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

    public String getUserPriceSenderAll() {
        return userPriceSenderAll;
    }

    public void setUserPriceSenderAll(String userPriceSenderAll) {
        this.userPriceSenderAll = userPriceSenderAll;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Writes miles, so it replaces a value set by setMiles, and the reverse also holds.
     */
    public void setDistance(String miles) {
        this.miles = miles;
    }
}
