/*
 * Sends a POST to v2/member/accounts carrying a timestamp, a device id and a start value, and
 * isRepeat returns true.
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserWalletDetailsBean;
import com.belvara.utils.AppUtils;

import java.util.Map;

public class WalletDetailsRequest extends BaseRequest<UserWalletDetailsBean> {
    /**
     * start is 0 until setStart is called. getParams reads it at serialization time, so the setter
     * must run before the request is sent.
     */
    private int start;
    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new ArrayMap<>();
        // Each getParams call takes a fresh millisecond timestamp and sends it as a string.
        param.put("dateTime", "" + System.currentTimeMillis());
        param.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        param.put("start",start);
        return new Gson().toJson(param);

    }

    public void setStart(int start){
        this.start = start;
    }

    @Override
    public String getUrlName() {
        return "v2/member/accounts";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
