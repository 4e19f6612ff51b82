/*
 * Checks a registration SMS code by POST to member/register/validatesms. The JSON body is built
 * from phone, code and country code each time getParams runs.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.VerifyCodeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证注册短信
 */

public class ValidateRegisterSmsRequest extends BaseRequest<VerifyCodeBean> {

    private String phone, code, countryCode;

    /**
     * @param phone    手机号
     * @param code     验证码
     */
    public ValidateRegisterSmsRequest(String phone, String code, String countryCode) {
        this.phone = phone;
        this.code = code;
        this.countryCode = countryCode;
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // The country code is normalized as in the other requests. Unlike RegisterRequest, no
        // timestamp or device id is added.
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        return new Gson().toJson(map);
    }

    /**
     * Sent with needToken false, like SendRegisterCodeRequest.
     */
    @Override protected boolean needToken() {
        return false;
    }

    @Override
    public String getUrlName() {
        return "member/register/validatesms";
    }
}
