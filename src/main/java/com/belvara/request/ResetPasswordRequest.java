/*
 * Posts a phone number, a reset token, a new password and a country code to member/reset. The JSON
 * body is built once in the constructor and returned unchanged, and the reply is parsed as
 * LoginBean.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码请求
 */

public class ResetPasswordRequest extends BaseRequest<LoginBean>{

    private String body = "";
    /**
     * @param phone 手机号
     * @param resetToken 重置密码token
     * @param password 新密码
     */
    public ResetPasswordRequest(String phone, String resetToken, String password, String countryCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("resetToken", resetToken);
        map.put("password", password);
        // Only the country code is transformed. The other three values are sent exactly as given.
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        body = new Gson().toJson(map);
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
        return "member/reset";
    }
}
