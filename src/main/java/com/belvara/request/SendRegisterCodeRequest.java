/*
 * Posts a phone number to v2/member/register, the URL RegisterRequest also uses, without the
 * password or code that RegisterRequest sends. Both constructors delegate to buildParams, which
 * fixes the JSON body, timestamp included, when the object is created. getParams then just returns
 * that string.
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

public class SendRegisterCodeRequest extends BaseRequest<OnlyMessageBean> {

    private String body;

    public SendRegisterCodeRequest(String phone, String countryCode) {
        // Equivalent to passing a null codeType, so the body carries no codeType key.
        buildParams(phone, countryCode, null);
    }


    public SendRegisterCodeRequest(String phone, String countryCode, String codeType) {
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
        return "v2/member/register";
    }

    @Override
    protected boolean needToken() {
        return false;
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }

    /**
     * Writes body exactly once per instance. Both constructors call it and nothing else reassigns
     * it.
     */
    private void buildParams(String phone, String countryCode, String codeType) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        map.put("dateTime", System.currentTimeMillis() + "");
        map.put("deviceId", AppUtils.getAndroidId(BelvaRaApp.getInstance()));
        // codeType is added only when non-empty. Null and "" both omit the key.
        if (!TextUtils.isEmpty(codeType)) {
            map.put("codeType", codeType);
        }
        body = new Gson().toJson(map);
    }
}
