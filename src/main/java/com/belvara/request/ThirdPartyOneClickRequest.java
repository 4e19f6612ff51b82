/*
 * Sends a POST to member/thirdPartyBinding/oneclick whose body holds two string fields, serialized
 * once in the constructor. Unlike FacebookOneClickRequest, it adds no profile data or access
 * token.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyOneClickRequest extends BaseRequest<LoginBean> {
    private String paramsJson;

    public ThirdPartyOneClickRequest(String sphereReq, String appId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("thirdPartyNo", sphereReq);
        paramsMap.put("sphereReq", appId);
        // Gson omits null map values by default, so a null argument drops its key.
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
        return "member/thirdPartyBinding/oneclick";
    }
}
