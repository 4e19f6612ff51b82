/*
 * Sends a POST to user-authority with the merchant app id, token, signature and app id. The body
 * is serialized once in the constructor, so every getParams call returns the same JSON.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserAuthBean;

import java.util.HashMap;
import java.util.Map;

public class UserAuthorityRequest extends BaseRequest<UserAuthBean> {
    /**
     * The only constructor replaces this empty default with the serialized map before the object
     * can be used.
     */
    private String paramsJson = "";

    public UserAuthorityRequest(String merchantAppId, String belvaRaToken, String sign, String appId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantAppId", merchantAppId);
        paramsMap.put("belvaRaToken", belvaRaToken);
        // The sign argument is sent under the key appSign.
        paramsMap.put("appSign", sign);
        paramsMap.put("appId", appId);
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
        return "user-authority";
    }
}
