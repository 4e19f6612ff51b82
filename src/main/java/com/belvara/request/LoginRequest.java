/*
 * Signs a member in with a POST to "v2/member/login". The phone, password, calling code, timestamp
 * and device id are serialized once in the constructor, and getParams returns that fixed string.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.LoginBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<LoginBean> {

    private String params;

    public LoginRequest(String phone, String password, String pushToken, String svcId, String phonePrefix) {
        params = "";

        Map<String, Object> bodys = new HashMap<>();
        bodys.put("phone", phone);//用户手机号
        bodys.put("password", password);//用户密码
        // The phone prefix passes through PhoneCountryUtils.stripPlusSign before it is sent as
        // countryCode.
        bodys.put("countryCode", PhoneCountryUtils.stripPlusSign(phonePrefix));//国际代码
        // Because the body is frozen here, resending the same instance repeats the original
        // dateTime.
        bodys.put("dateTime", System.currentTimeMillis() + "");
        bodys.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        params = new Gson().toJson(bodys);
    }


    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return params;
    }


    @Override
    protected boolean isRepeat() {
        return true;
    }

    public String getUrlName() {
        return "v2/member/login";
    }

}
