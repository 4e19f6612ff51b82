/*
 * Sends a POST to member/thirdPartyBinding/phoneBinded with phone, country code, third-party
 * number, action and third-party id. The body is serialized once in the constructor.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyPhoneBindedRequest extends BaseRequest<OnlyMessageBean> {
    private String paramsJson;

    public ThirdPartyPhoneBindedRequest(String phone, String areaCode, String sphereReq, String tag, String thirdPartyId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        // areaCode passes through stripPlusSign unconditionally.
        paramsMap.put("countryCode", PhoneCountryUtils.stripPlusSign(areaCode));
        paramsMap.put("thirdPartyNo", sphereReq);
        // The tag argument is sent under the key action, and the map holds only strings, so every
        // value is a JSON string or is omitted when null.
        paramsMap.put("action", tag);
        paramsMap.put("thirdPartyId", thirdPartyId);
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
        return "member/thirdPartyBinding/phoneBinded";
    }
}
