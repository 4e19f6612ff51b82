/*
 * Holds a double commission rate and an int fromRefundNum with no logic of its own. How the two
 * values are applied is left to the code that reads them.
 */
package com.belvara.model.bean;

public class DepositRefundPoundageConfigBean {

    private double commissionRate;
    private int fromRefundNum;

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public int getFromRefundNum() {
        return fromRefundNum;
    }

    public void setFromRefundNum(int fromRefundNum) {
        this.fromRefundNum = fromRefundNum;
    }
}
