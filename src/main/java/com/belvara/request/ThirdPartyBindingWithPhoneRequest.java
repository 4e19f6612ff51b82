/*
 * Posts phone, password, binding token, third-party number, third-party id and country code as one
 * JSON object to member/thirdPartyBinding. The body is built once in the constructor and returned
 * unchanged.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号绑定用户账号
 * thirdPartyNo 第三方账户唯一编号
 * thirdPartyId 第三方账号id
 * countryCode 国际区号
 * phone 手机号码
 */

public class ThirdPartyBindingWithPhoneRequest extends BaseRequest<LoginBean>{

    private String body;

    public ThirdPartyBindingWithPhoneRequest(String phone,String password,String bindingToken,String thirdPartyNo,String thirdPartyId,String countryCode) {
        // ThirdPartyBindingRequest uses the same URL but sends sphereReq and none of phone,
        // bindingToken, thirdPartyId or countryCode.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("bindingToken", bindingToken);
        map.put("thirdPartyNo", thirdPartyNo);
        map.put("thirdPartyId", thirdPartyId);
        // Only the country code passes through stripPlusSign. The other values are sent as given.
        map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        body = new Gson().toJson(map);
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "member/thirdPartyBinding";
    }
}
