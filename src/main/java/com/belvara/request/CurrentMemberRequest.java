/*
 * Sends a POST to v2/member/current carrying only a timestamp and a device id from AppUtils, and
 * isRepeat returns true.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class CurrentMemberRequest extends BaseRequest<UserBasicInfo> {
    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        // The body is built per getParams call, so each serialization gets a fresh
        // System.currentTimeMillis() value, sent as a string.
        param.put("dateTime", "" + System.currentTimeMillis());
        param.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "v2/member/current";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
