/*
 * Requests a password-reset verification code by POST to v2/member/reset/token, the URL
 * ResetTokenRequest also uses. It sends an optional codeType in place of a code. Both constructors
 * route through buildParams, so the body, timestamp and device id are fixed at creation, and
 * getParams only returns them.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.VerificationCodeBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取修改密码的验证码
 * 传递的参数为json格式
 */

public class SendResetCodeRequest extends BaseRequest<VerificationCodeBean>{

    private String body;

    public SendResetCodeRequest(String phone, String countryCode) {
        // Same as the three-argument form with codeType null, which leaves codeType out of the
        // JSON.
        buildParams(phone, countryCode, null);
    }

    public SendResetCodeRequest(String phone, String countryCode, String codeType) {
        buildParams(phone, countryCode, codeType);

    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "v2/member/reset/token";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }

    /**
     * Builds the same fields as SendRegisterCodeRequest's helper, only in a different insertion
     * order. Unlike that class, this one leaves needToken at its inherited value.
     */
    private void buildParams(String phone, String countryCode, String codeType) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        // TextUtils.isEmpty treats null and "" alike, so both omit the key.
        if (!TextUtils.isEmpty(codeType)) {
            map.put("codeType", codeType);
        }
        map.put("dateTime", System.currentTimeMillis() + "");
        map.put("deviceId", AppUtils.getAndroidId(BelvaRaApp.getInstance()));
        body = new Gson().toJson(map);
    }
}
