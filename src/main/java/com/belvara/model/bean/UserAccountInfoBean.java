/*
 * Carries the account figures as plain fields: credit and refundCount as ints, and balance, cash,
 * giftAmount and deposit as strings. Money values stay text, so any arithmetic on them is the
 * caller's work after parsing; nothing here derives one field from another.
 */
package com.belvara.model.bean;

/**
 * The member's account: credit score, balance and deposit (MemberAccountRequest).
 */
public class UserAccountInfoBean {

    private int credit;
    private String balance;
    private String cash;
    private String giftAmount;
    private String deposit;
    /**
     * An int count, 0 on a new instance.
     */
    private int refundCount;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }
}
