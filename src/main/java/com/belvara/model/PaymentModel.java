/*
 * Payment contract that mixes callback-based calls with direct card lookups: getDefaultCard,
 * getCards and getCardById return cards directly, while paying, card deletion, retries, order
 * payment and paid checks answer through ResponseCallback. Statement numbers identify orders, and
 * card IDs are long for lookup but String for deletion.
 */
package com.belvara.model;

import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.HasPaidBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.model.bean.QueryPaypalNoPwdBean;

import java.util.List;

public interface PaymentModel {
    void pay(PaymentConfig info, ResponseCallback<PaymentBean> listener);
    void queryPaypalNoPwd(ResponseCallback<QueryPaypalNoPwdBean> listener);
    CardInfoBean getDefaultCard();
    List<CardInfoBean> getCards();
    void payWithCard(PaymentConfig info, CardInfoBean cardInfoBean, ResponseCallback<PaymentBean> listener);

    CardInfoBean getCardById(long id);

    void deleteCard(String cardId, ResponseCallback<OnlyMessageBean> listener);

    void retryPayment(String statementNo, ResponseCallback<PaymentBean> listener);

    void payOrder(String statementNo, ResponseCallback<PaymentBean> listener);

    void checkPaid(String statementNo, ResponseCallback<HasPaidBean> listener);
}
