/*
 * Sends a POST to member/changePhone. The constructor collects the parameters in a map, and each
 * getParams call turns the map into JSON again.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.ChangePhoneBean;

import java.util.HashMap;

public class ChangePhoneRequest extends BaseRequest<ChangePhoneBean> {
    private HashMap<String, Object> params = new HashMap<>();

    public ChangePhoneRequest(String phone, String changePhoneValidateToken, String code, String areaCode) {
        params.put("phone", phone);
        // countryCode is added only when areaCode is neither null nor empty, after passing through
        // PhoneCountryUtils.stripPlusSign. Otherwise the key is absent from the body.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("countryCode", PhoneCountryUtils.stripPlusSign(areaCode));
        }
        params.put("changePhoneValidateToken", changePhoneValidateToken);
        params.put("code", code);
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
        return "member/changePhone";
    }
}
