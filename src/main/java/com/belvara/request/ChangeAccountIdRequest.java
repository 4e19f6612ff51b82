/*
 * Sends a PUT to member/change-account-id with a JSON body holding newAccountId. The body is built
 * once with org.json in the constructor.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccountIdRequest extends BaseRequest<OnlyMessageBean> {
    private String paramsJson;

    public ChangeAccountIdRequest(String accountId) {
        JSONObject paramsJSON = new JSONObject();
        try {
            paramsJSON.put("newAccountId", accountId);
            paramsJson = paramsJSON.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getRequestType() {
        return PUT;
    }

    @Override
    public String getParams() {
        return paramsJson;
    }

    @Override
    public String getUrlName() {
        return "member/change-account-id";
    }
}
