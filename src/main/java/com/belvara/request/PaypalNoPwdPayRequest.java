/*
 * Posts a payment nonce and payer contact fields under type code 11. The JSON body is built once
 * in the constructor and kept in a final field.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class PaypalNoPwdPayRequest extends BaseRequest<OnlyMessageBean> {
    private final String body;

    public PaypalNoPwdPayRequest(String nonce, String firstName, String lastName, String company, String email,
                                 String fax, String phone, String website) {
        // All eight arguments are strings keyed by their parameter names. Any passed as null are
        // left out of the JSON under Gson's default null handling.
        Map<String, String> map = new HashMap<>();
        map.put("nonce", nonce);
        map.put("firstName", firstName);
        map.put("lastName", lastName);
        map.put("company", company);
        map.put("email", email);
        map.put("fax", fax);
        map.put("phone", phone);
        map.put("website", website);
        body = new Gson().toJson(map);
    }

    @Override
    protected int getRequestType() {
        // Uses the same raw code 11 as AdyenPayRequest, PaypalPaymentRequest and
        // TapPayCardRequest.
        return 11;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "/member/paypalNoPwdPay";
    }
}
