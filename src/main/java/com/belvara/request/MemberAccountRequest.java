/*
 * Sends a POST to v2/member/account carrying a timestamp and device id, and isRepeat returns true.
 * The parameters sit in an ArrayMap before Gson turns them into JSON.
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserAccountInfoBean;
import com.belvara.utils.AppUtils;

import java.util.Map;

public class MemberAccountRequest extends BaseRequest<UserAccountInfoBean> {
    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new ArrayMap<>();
        // The map is rebuilt on every getParams call, so each serialization carries the current
        // milliseconds as a string.
        param.put("dateTime", "" + System.currentTimeMillis());
        param.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "v2/member/account";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
