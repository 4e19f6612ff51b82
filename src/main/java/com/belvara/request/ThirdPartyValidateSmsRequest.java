/*
 * Sends a POST to member/thirdPartyBinding/validateSms carrying the SMS code with the phone,
 * country code and third-party identifiers. The JSON body is fixed in the constructor, and
 * ThirdPartyLoginSmsBean is the result type.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.ThirdPartyLoginSmsBean;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyValidateSmsRequest extends BaseRequest<ThirdPartyLoginSmsBean> {
    private String paramsJson;

    /**
     * The arguments come in the order phone, code, areaCode, sphereReq, thirdPartyId. code
     * precedes areaCode here, unlike ThirdPartyPhoneBindedRequest, where areaCode follows phone.
     */
    public ThirdPartyValidateSmsRequest(String phone, String code, String areaCode, String sphereReq, String thirdPartyId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        // areaCode passes through stripPlusSign with no emptiness check.
        paramsMap.put("countryCode", PhoneCountryUtils.stripPlusSign(areaCode));
        paramsMap.put("thirdPartyNo", sphereReq);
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
        return "member/thirdPartyBinding/validateSms";
    }
}
