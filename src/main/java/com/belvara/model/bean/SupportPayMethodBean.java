/*
 * Holds the supported payment options as lists of method names for general use, deposit, recharge
 * and delivery. It also holds handling-fee tiers, either keyed by name in a map or attached to
 * each entry of paymethodNew. Every getter returns the stored reference, so an absent field comes
 * back as null, and changes to a returned list change this object.
 */
package com.belvara.model.bean;

import java.util.ArrayList;
import java.util.Map;

public class SupportPayMethodBean {
    private ArrayList<String> paymethod;
    private ArrayList<PaymentDetail> paymethodNew;
    private ArrayList<String> deposit;
    private ArrayList<String> recharge;
    /**
     * Each key maps to its own list of fee tiers; a key missing from the map yields null from get,
     * not an empty list.
     */
    private Map<String,ArrayList<PayFee>> payFee;
    private ArrayList<String> delivery; //配送

    public ArrayList<String> getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(ArrayList<String> paymethod) {
        this.paymethod = paymethod;
    }

    public ArrayList<PaymentDetail> getPaymethodNew() {
        return paymethodNew;
    }

    public void setPaymethodNew(ArrayList<PaymentDetail> paymethodNew) {
        this.paymethodNew = paymethodNew;
    }

    public ArrayList<String> getDeposit() {
        return deposit;
    }

    public void setDeposit(ArrayList<String> deposit) {
        this.deposit = deposit;
    }

    public ArrayList<String> getRecharge() {
        return recharge;
    }

    public void setRecharge(ArrayList<String> recharge) {
        this.recharge = recharge;
    }

    public Map<String, ArrayList<PayFee>> getPayFee() {
        return payFee;
    }

    public void setPayFee(Map<String, ArrayList<PayFee>> payFee) {
        this.payFee = payFee;
    }

    public ArrayList<String> getDelivery() {
        return delivery;
    }

    public void setDelivery(ArrayList<String> delivery) {
        this.delivery = delivery;
    }

    /**
     * Pairs a payment type name with its own fee tiers, the per-entry form of the payFee map.
     */
    public static class PaymentDetail{
        String name; //支付类型
        ArrayList<PayFee> payFee; //手续费信息

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<PayFee> getPayFee() {
            return payFee;
        }

        public void setPayFee(ArrayList<PayFee> payFee) {
            this.payFee = payFee;
        }
    }

    /**
     * One fee tier, with its fee and amount bounds as strings. Nothing here parses them or checks
     * that minAmount is not above maxAmount, and whether a bound is inclusive is not defined here.
     */
    public static class PayFee{
        String fee; //手续费
        String minAmount; //金额下限
        String maxAmount; //金额上限

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }
    }
}
