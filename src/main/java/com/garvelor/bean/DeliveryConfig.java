/*
 * Plain settings holder made of int counts, credit values and limits plus String deposit and
 * currency fields, with one getter and setter per field and no validation. Only
 * createDefaultDeliveryConfig sets anything, supplying weight bounds and leaving every other field
 * at its Java default.
 */
package com.garvelor.bean;

public class DeliveryConfig {
    private int limitTimePickup;
    private int countdowPay;//发件人看见多少秒的时间倒数
    private int cancelOrderUser;//发件人取消急送单可请求多少次
    private int cancelOrderDriver;
    /**
     * Kept as a String rather than a number, so any arithmetic needs the caller to parse it first.
     */
    private String deposit;//押金
    private int creditInitUser;//信用积分初始化
    private int creditAwardNormalOrderUser;//正常完成每笔追送增加信用积分（用户）
    private int creditAwardFirstOrderUser;//首单额外奖励信用积分（用户）
    private int creditInitDriver;//信用积分初始化（骑手）
    private int creditAwardNormalOrderDriver;//正常完成每笔追送增加信用积分（骑手）
    private int creditAwardFirstOrderDriver;//首单额外奖励信用积分（骑手）
    private int hasOpenDelivery; //是否已开通
    private String currency;//货币
    private String currencySymbol;//货币符号
    /**
     * Nothing keeps weightMin at or below weightMax. The setters accept any int, negatives
     * included.
     */
    private int weightMin;
    private int weightMax;

    /**
     * Returns an int despite the "is" prefix. It is 0 until set, and the default config leaves it
     * at 0.
     */
    public int isHasOpenDelivery() {
        return hasOpenDelivery;
    }

    public void setHasOpenDelivery(int hasOpenDelivery) {
        this.hasOpenDelivery = hasOpenDelivery;
    }

    /**
     * Example result: weightMin 3, weightMax 10, every other int 0, and deposit, currency and
     * currencySymbol null. Code that uses the default must handle those null strings and zero
     * limits.
     */
    public static DeliveryConfig createDefaultDeliveryConfig() {
        DeliveryConfig config = new DeliveryConfig();
        config.setWeightMin(3);
        config.setWeightMax(10);
        return config;
    }

    public int getCancelOrderDriver() {
        return cancelOrderDriver;
    }

    public void setCancelOrderDriver(int cancelOrderDriver) {
        this.cancelOrderDriver = cancelOrderDriver;
    }

    public int getCancelOrderUser() {
        return cancelOrderUser;
    }

    public void setCancelOrderUser(int cancelOrderUser) {
        this.cancelOrderUser = cancelOrderUser;
    }

    public int getCountdowPay() {
        return countdowPay;
    }

    public void setCountdowPay(int countdowPay) {
        this.countdowPay = countdowPay;
    }

    public int getCreditAwardFirstOrderDriver() {
        return creditAwardFirstOrderDriver;
    }

    public void setCreditAwardFirstOrderDriver(int creditAwardFirstOrderDriver) {
        this.creditAwardFirstOrderDriver = creditAwardFirstOrderDriver;
    }

    public int getCreditAwardFirstOrderUser() {
        return creditAwardFirstOrderUser;
    }

    public void setCreditAwardFirstOrderUser(int creditAwardFirstOrderUser) {
        this.creditAwardFirstOrderUser = creditAwardFirstOrderUser;
    }

    public int getCreditAwardNormalOrderDriver() {
        return creditAwardNormalOrderDriver;
    }

    public void setCreditAwardNormalOrderDriver(int creditAwardNormalOrderDriver) {
        this.creditAwardNormalOrderDriver = creditAwardNormalOrderDriver;
    }

    public int getLimitTimePickup() {
        return limitTimePickup;
    }

    public void setLimitTimePickup(int limitTimePickup) {
        this.limitTimePickup = limitTimePickup;
    }

    public int getCreditAwardNormalOrderUser() {
        return creditAwardNormalOrderUser;
    }

    public void setCreditAwardNormalOrderUser(int creditAwardNormalOrderUser) {
        this.creditAwardNormalOrderUser = creditAwardNormalOrderUser;
    }

    public int getCreditInitDriver() {
        return creditInitDriver;
    }

    public void setCreditInitDriver(int creditInitDriver) {
        this.creditInitDriver = creditInitDriver;
    }

    public int getCreditInitUser() {
        return creditInitUser;
    }

    public void setCreditInitUser(int creditInitUser) {
        this.creditInitUser = creditInitUser;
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

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getWeightMin() {
        return weightMin;
    }

    public void setWeightMin(int weightMin) {
        this.weightMin = weightMin;
    }

    public int getWeightMax() {
        return weightMax;
    }

    public void setWeightMax(int weightMax) {
        this.weightMax = weightMax;
    }
}
