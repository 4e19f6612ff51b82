/*
 * Builds a PUT request that objects to an account log entry. The JSON body is serialized once in
 * the constructor, and getParams returns it unchanged.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户明细异议
 */

public class AccountLogReasonRequest extends BaseRequest<OnlyMessageBean> {

    private String body;

    /**
     * The accountId argument is sent under the key accountLogId. With Gson's default settings, any
     * argument passed as null is left out of the JSON.
     */
    public AccountLogReasonRequest(String accountId, String subjectType, String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("accountLogId", accountId);
        map.put("subjectType", subjectType);
        map.put("reason", reason);
        body = new Gson().toJson(map);
    }

    @Override protected int getRequestType() {
        return PUT;
    }

    @Override public String getParams() {
        return body;
    }

    @Override public String getUrlName() {
        return "member/reason";
    }
}
