/*
 * Posts a phone number, a country code, an optional code, a timestamp and a device id to
 * v2/member/reset/token. Unlike RegisterRequest, the whole body, timestamp included, is fixed at
 * construction, so reusing one instance resends the same dateTime.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetTokenRequest extends BaseRequest<OnlyMessageBean> {

    private String body = "";

    public ResetTokenRequest(String phone, String code, String countryCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        // A null or empty code leaves the key out. SendResetCodeRequest posts to this same URL
        // without any code field.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        // Read once in the constructor, as epoch milliseconds in string form.
        map.put("dateTime", System.currentTimeMillis() + "");
        map.put("deviceId", AppUtils.getAndroidId(BelvaRaApp.getInstance()));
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
        return "v2/member/reset/token";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
