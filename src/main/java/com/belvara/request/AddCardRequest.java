/*
 * Builds a POST to member/card whose body is a one-field JSON object holding the card details
 * under cardInfo, serialized once at construction.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.BindCardBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardRequest extends BaseRequest<BindCardBean> {

    private String body = "";

    public AddCardRequest(String cardNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed and swallowed. body is still set from whatever the
            // object holds at that point.
            jsonObject.put("cardInfo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.body = jsonObject.toString();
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
        return "member/card";
    }
}
