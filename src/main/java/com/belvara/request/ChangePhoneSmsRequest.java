/*
 * Sends a POST to v2/member/changePhone/sms, and isRepeat is overridden to return true. Both
 * constructors delegate to buildParams, which serializes the body once. The millisecond timestamp
 * and device id are taken at construction, so a reused instance resends the same values.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.ChangePhoneBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneSmsRequest extends BaseRequest<ChangePhoneBean> {
    private String paramsJson;

    public ChangePhoneSmsRequest(String phone, String areaCode) {
        // The two-argument form passes a null codeType, which buildParams leaves out of the body.
        buildParams(phone, areaCode, null);
    }

    public ChangePhoneSmsRequest(String phone, String areaCode, String codeType) {
        buildParams(phone, areaCode, codeType);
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
        return "v2/member/changePhone/sms";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }

    private void buildParams(String phone, String areaCode, String codeType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        // Unlike in ChangePhoneRequest, areaCode goes through stripPlusSign without an emptiness
        // check.
        paramsMap.put("countryCode", PhoneCountryUtils.stripPlusSign(areaCode));
        if (!TextUtils.isEmpty(codeType)) {
            paramsMap.put("codeType", codeType);
        }
        // Concatenating the time with an empty string makes dateTime a JSON string, not a number.
        paramsMap.put("dateTime", "" + System.currentTimeMillis());
        paramsMap.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        paramsJson = new Gson().toJson(paramsMap);
    }
}
