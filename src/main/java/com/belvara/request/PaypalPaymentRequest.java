/*
 * Builds an org.json JSONObject from a payment nonce, a pay type, an amount and an order id, then
 * sends it under type code 11.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.PaypalPayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPaymentRequest extends BaseRequest<PaypalPayBean> {
    private String body;

    public PaypalPaymentRequest(String paymentMethodNonce, int payType, String amount, String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paymentMethodNonce", paymentMethodNonce);
            // payType is put as an int, so it becomes a JSON number, while amount stays a string
            // such as "10.00".
            jsonObject.put("payType", payType);
            jsonObject.put("amount", amount);
            jsonObject.put("orderId", orderId);
            body = jsonObject.toString();
        } catch (JSONException e) {
            // If any put throws, body is never assigned and stays null, and getParams then returns
            // null.
            e.printStackTrace();
        }
    }

    @Override
    protected int getRequestType() {
        return 11;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "/member/paypalPayment";
    }
}
