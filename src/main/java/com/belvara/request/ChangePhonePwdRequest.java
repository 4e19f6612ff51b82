/*
 * Sends a POST to member/changePhonePwd whose body pairs the phone and password with the token
 * passed in. The body is serialized once in the constructor, and the final field keeps it fixed
 * for the request's lifetime.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class ChangePhonePwdRequest extends BaseRequest<OnlyMessageBean> {
    private final String paramsJson;

    public ChangePhonePwdRequest(String phone, String pwd, String changePhonePwdToken) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("password", pwd);
        // Gson omits null values by default, so a null token produces a body without that key.
        paramsMap.put("changePhonePwdToken", changePhonePwdToken);
        paramsJson = new Gson().toJson(paramsMap);
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return paramsJson;
    }

    @Override
    public String getUrlName() {
        return "member/changePhonePwd";
    }
}
