/*
 * Registers a member by POST to v2/member/register. The constructor only stores its arguments.
 * getParams assembles the JSON body each time it runs, adding a fresh timestamp and the device id,
 * so two calls produce bodies with different dateTime values. isRepeat is overridden to true.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.RegisterResult;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册的请求参数传递格式为json
 * 手机号码phone(字符串)
 * 密码password(字符串)
 * 短信验证码code(字符串)
 */

public class RegisterRequest extends BaseRequest<RegisterResult> {

    private String phone, password, email, code, countryCode, registerToken;
    /**
     * @param phone 手机号码
     * @param password 密码
     * @param code 短信验证码
     */
    public RegisterRequest(String phone, String password, String email, String code, String countryCode,
                           String registerToken) {
        this.phone = phone;
        this.password = password;
        this.email = email;
        this.code = code;
        this.countryCode = countryCode;
        this.registerToken = registerToken;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override public String getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("email", email);
        map.put("code", code);
        // The country code goes through stripPlusSign before it is sent, as in the other
        // phone-based requests in this package.
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        // registerToken is optional. TextUtils.isEmpty treats null and "" alike, and either one
        // leaves the key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(registerToken)) {
            map.put("registerToken", registerToken);
        }
        // Milliseconds since the epoch, as a string, read when the body is built rather than when
        // the object is constructed.
        map.put("dateTime", System.currentTimeMillis() + "");
        map.put("deviceId", AppUtils.getAndroidId(BelvaRaApp.getInstance()));
        return new Gson().toJson(map);
    }

    @Override public String getUrlName() {
        return "v2/member/register";
    }

    @Override protected boolean isRepeat() {
        return true;
    }
}
