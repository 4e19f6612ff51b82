/*
 * Collects the parameters of a recharge or payment through chained calls, each setting one field
 * and returning this; build hands the collected values to a RechargeAmountRequest. discount and
 * promotion both read getCurAmountType from a PaymentConfig, so with one config at most one of
 * them is true: type 2 sets discount and type 3 sets promotion. renew copies the config's
 * auto-renew flag.
 */
package com.belvara.model.bean;

import com.belvara.request.RechargeAmountRequest;

import java.math.BigDecimal;

public class RechargeInfo {
    private BigDecimal amount;
    private Integer payMethod;
    private String memberCardId;
    private String statementNo ;
    private boolean discount;
    private boolean promotion;
    private boolean renew;
    private InvoiceHandleWayBean invoice;
    private int accountType;
    private String deliveryOrderNo;
    private int activityClubcardId;//专属优惠
    private Integer spgatewayPayType;
    private String issuerId;
    private String payFee;

    public RechargeInfo deliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
        return this;
    }

    public RechargeInfo accountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    /**
     * Only positive codes are stored. payMethod(0) leaves the field as it was, null if never set,
     * so an earlier payMethod(3) survives a later payMethod(0).
     */
    public RechargeInfo payMethod(Integer payMethod) {
        if(payMethod>0){
            this.payMethod = payMethod;
        }
        return this;
    }

    public RechargeInfo amount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }



    public RechargeInfo memberCardId(String memberCardId) {
        this.memberCardId = memberCardId;
        return this;
    }

    public RechargeInfo statementNo(String statementNo) {
        this.statementNo = statementNo;
        return this;
    }

    public RechargeInfo discount(PaymentConfig paymentConfig) {
        if(paymentConfig.getCurAmountType()==2){
            this.discount  = true;
        }else{
            this.discount = false;
        }
        return this;
    }

    public RechargeInfo invoice(InvoiceHandleWayBean invoice){
        this.invoice = invoice;
        return this;
    }

    public RechargeInfo renew(PaymentConfig paymentConfig) {
        this.renew  = paymentConfig.getAutoRenew();
        return this;
    }

    public RechargeInfo activityClubcardId(int activityClubcardId) {
        this.activityClubcardId = activityClubcardId;
        return this;
    }


    public RechargeInfo promotion(PaymentConfig paymentConfig) {
        if(paymentConfig.getCurAmountType()==3){
            this.promotion = true;
        }else{
            this.promotion = false;
        }
        return this;
    }


    public RechargeInfo spgatewayPayType(int payType) {
        this.spgatewayPayType = payType;
        return this;
    }

    public RechargeInfo issuerId(String issuerId) {
        this.issuerId = issuerId;
        return this;
    }

    public RechargeInfo payFee(String payFee) {
        this.payFee = payFee;
        return this;
    }

    /**
     * Fields never set keep Java defaults when handed to the request: null for the boxed and
     * object fields, and 0 or false for primitives.
     */
    public RechargeAmountRequest build(){
        return new RechargeAmountRequest(this);
    }

}
