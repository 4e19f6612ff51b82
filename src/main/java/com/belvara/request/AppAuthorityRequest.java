/*
 * Builds a POST to app-authority. Its JSON body is serialized once in the constructor from three
 * string arguments, so getParams returns the same text on every call.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.AuthInfoBean;

import java.util.HashMap;
import java.util.Map;

public class AppAuthorityRequest extends BaseRequest<AuthInfoBean> {
    private String paramsJson = "";

    public AppAuthorityRequest(String sphereReq, String merchantAppId, String sign) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantAppId", sphereReq);
        paramsMap.put("appId", merchantAppId);
        paramsMap.put("appSign", sign);
        // With its default settings Gson leaves out map entries whose value is null, so a null
        // argument drops its key from the body.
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
        return "app-authority";
    }
}
