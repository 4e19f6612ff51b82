/*
 * Sends a POST to member/changePhone/validate. The constructor collects phone, password and
 * country code, and each getParams call serializes them as JSON.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.ChangePhoneBean;

import java.util.HashMap;

public class ChangePhoneValidateRequest extends BaseRequest<ChangePhoneBean> {
    private HashMap<String, Object> params = new HashMap<>();

    public ChangePhoneValidateRequest(String phone, String areaCode, String pwd) {
        params.put("phone", phone);
        params.put("password", pwd);
        // areaCode passes through stripPlusSign here with no emptiness check, so the key is always
        // present.
        params.put("countryCode", PhoneCountryUtils.stripPlusSign(areaCode));
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "member/changePhone/validate";
    }
}
