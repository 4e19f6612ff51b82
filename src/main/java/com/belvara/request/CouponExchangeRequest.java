/*
 * Posts an exchange code to redeem a coupon and parses the reply as CouponsBean. The code is
 * stored as given and serialized each time getParams runs.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.CouponsBean;

import java.util.HashMap;
import java.util.Map;

public class CouponExchangeRequest extends BaseRequest<CouponsBean> {

    private String exchangeCode;

    public CouponExchangeRequest(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    @Override protected int getRequestType() {
        return POST;
    }

    @Override public String getParams() {
        // A new map and Gson are built on every call, giving a one-key object such as
        // {"exchangeCode":"X"}.
        Map<String, String> map = new HashMap<>();
        map.put("exchangeCode", exchangeCode);
        return new Gson().toJson(map);
    }

    @Override public String getUrlName() {
        return "member/coupon/exchange";
    }
}
