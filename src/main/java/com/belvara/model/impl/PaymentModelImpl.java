/*
 * Builds payment requests from a PaymentConfig and forwards card, order and status calls to
 * request objects or to ActivityMessageDao. pay and payWithCard share one path: a RechargeInfo
 * builder is filled from the config, method-specific extras are added, an extra fee is attached
 * only when positive, and the built request executes with the listener. payWithCard differs by
 * deriving the pay method from the card's provider and adding the card ID. Card lookups are direct
 * DAO reads, while checkPaid waits on a Handler before querying.
 */
package com.belvara.model.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.AccountByNoRequest;
import com.belvara.request.BluePayResultRequest;
import com.belvara.request.HasPaidRequest;
import com.belvara.request.PaypalNoPwdStatusRequest;
import com.belvara.request.WechatPaidStatusRequest;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.PaymentModel;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.HasPaidBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.model.bean.QueryPaypalNoPwdBean;
import com.belvara.model.bean.RechargeInfo;
import com.belvara.utils.Logger;
import com.belvara.utils.StringFormatUtils;

import java.math.BigDecimal;
import java.util.List;

public class PaymentModelImpl implements PaymentModel {

    @Override
    public void pay(PaymentConfig info, ResponseCallback<PaymentBean> listener) {

        // The statement number stays null when the config carries no payment bean, and the builder
        // receives that null.
        String orderNo = null;
        if(info.getPaymentBean() != null)
            orderNo = info.getPaymentBean().getStatementNo();

        // renew, discount and promotion each take the whole config and read their own fields from
        // it.
        RechargeInfo rechargeInfo = new RechargeInfo().accountType(info.getPayType()).payMethod(info.getCurPayMethod()).amount(new BigDecimal(info.getCurPayAmount())).statementNo(orderNo).invoice(info.getInvoiceHandleWayBean()).renew(info).discount(info).activityClubcardId(info.getActivityClubcardId()).deliveryOrderNo(info.getDeliveryOrderNo()).promotion(info);

        rechargeInfo = applyPayMethodExtras(rechargeInfo, info);

        // A zero or negative extra fee adds no payFee field; for example, a fee of 1.5 passes the
        // check and is set as given.
        if(new BigDecimal(info.getExtraFee()).doubleValue() > 0)
            rechargeInfo = rechargeInfo.payFee(info.getExtraFee());

        rechargeInfo.build().excute(listener, PaymentBean.class);
    }

    /**
     * Switches on the config's current method: 13 sets issuerId to the child ID as given, 15
     * parses the child ID with parseIntSafe into spgatewayPayType, and any other method returns
     * the builder unchanged.
     */
    private RechargeInfo applyPayMethodExtras(RechargeInfo rechargeInfo, PaymentConfig info) {
        switch (info.getCurPayMethod())
        {
            case 13:
                rechargeInfo = rechargeInfo.issuerId(info.getChildId());
                break;

            case 15:
                rechargeInfo = rechargeInfo.spgatewayPayType(StringFormatUtils.parseIntSafe(info.getChildId()));
                break;

        }

        return rechargeInfo;
    }

    @Override
    public void payWithCard(PaymentConfig info, CardInfoBean cardInfoBean, ResponseCallback<PaymentBean> listener) {

        // Provider names map to fixed method codes: TapPay gives 8, BluePay 11 and
        // credit_spgateway 20, an empty or null provider or any other name gives 1, and
        // AdyenTapPay keeps the starting 0.
        int payMethod = 0;

        String provider = cardInfoBean.getProvider();

        if(!TextUtils.isEmpty(provider))

            switch (provider)
            {
                case "TapPay":
                    payMethod = 8;
                    break;

                case "BluePay":
                    payMethod = 11;
                    break;

                case "credit_spgateway":
                    payMethod = 20;
                    break;

                case "AdyenTapPay":
                    break;

                default:
                    payMethod = 1;
                    break;
            }
        else
            payMethod = 1;

        Logger.logError("cardname", ""+payMethod);

        String orderNo = null;
        if(info.getPaymentBean() != null)
            orderNo = info.getPaymentBean().getStatementNo();

        // Uses the same builder chain as pay, but with the provider-derived method and the card's
        // ID as memberCardId.
        RechargeInfo rechargeInfo = new RechargeInfo().accountType(info.getPayType()).payMethod(payMethod).amount(new BigDecimal(info.getCurPayAmount())).memberCardId("" + cardInfoBean.getId()).statementNo(orderNo).invoice(info.getInvoiceHandleWayBean()).renew(info).discount(info).activityClubcardId(info.getActivityClubcardId()).deliveryOrderNo(info.getDeliveryOrderNo()).promotion(info);

        // The extras follow info.getCurPayMethod(), not the provider-derived code, so a card
        // payment gets issuerId or spgatewayPayType only when the config's method is 13 or 15.
        rechargeInfo = applyPayMethodExtras(rechargeInfo, info);

        if(new BigDecimal(info.getExtraFee()).doubleValue() > 0)
            rechargeInfo = rechargeInfo.payFee(info.getExtraFee());

        rechargeInfo.build().excute(listener, PaymentBean.class);
    }

    @Override
    public void queryPaypalNoPwd(ResponseCallback<QueryPaypalNoPwdBean> listener) {
        PaypalNoPwdStatusRequest statusRequest = new PaypalNoPwdStatusRequest();
        statusRequest.excute(listener, QueryPaypalNoPwdBean.class);
    }

    @Override
    public CardInfoBean getDefaultCard() {
        // Card reads are direct DAO calls that run on the caller's thread, unlike the
        // callback-based methods.
        return ActivityMessageDao.getDefaultCard(BelvaRaApp.getInstance());
    }

    @Override
    public CardInfoBean getCardById(long id) {
        return ActivityMessageDao.getCardById(BelvaRaApp.getInstance(), id);
    }

    @Override
    public List<CardInfoBean> getCards() {
        return ActivityMessageDao.getCards(BelvaRaApp.getInstance());
    }

    @Override
    public void deleteCard(String cardId, ResponseCallback<OnlyMessageBean> listener) {
        // Deletion is sent as a WechatPaidStatusRequest carrying the card ID, and the reply is
        // parsed as a message bean.
        WechatPaidStatusRequest statusRequest = new WechatPaidStatusRequest(cardId);
        statusRequest.excute(listener, OnlyMessageBean.class);
    }

    @Override
    public void retryPayment(String statementNo, ResponseCallback<PaymentBean> listener) {
        // Sends the statement number in a BluePayResultRequest and parses the reply as a
        // PaymentBean.
        BluePayResultRequest bluePayResultRequest = new BluePayResultRequest(statementNo);
        bluePayResultRequest.excute(listener, PaymentBean.class);
    }

    @Override
    public void payOrder(String statementNo, ResponseCallback<PaymentBean> listener) {
        AccountByNoRequest accountByNoRequest = new AccountByNoRequest(statementNo);
        accountByNoRequest.excute(listener, PaymentBean.class);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so checkPaid must be called from a
     * thread that has one; the request later runs on that thread, and nothing here cancels it.
     */
    @Override
    public void checkPaid(final String statementNo, final ResponseCallback<HasPaidBean> listener) {

        // the payment status is checked two seconds later
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HasPaidRequest hasPaidRequest = new HasPaidRequest(statementNo);
                hasPaidRequest.excute(listener, HasPaidBean.class);
            }
        }, 2000);

    }

}
