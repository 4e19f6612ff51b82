/*
 * Sends a manual lock command for one bike with a POST to "v2/bike/handLock".
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class HandLockRequest extends BaseRequest<OnlyMessageBean> {
    private String bikeId;

    public HandLockRequest(String bikeId) {
        this.bikeId = bikeId;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        // The body is rebuilt on every call, so each send carries a fresh millisecond dateTime as
        // a string, plus the device id from AppUtils.getAppsFlyerId.
        Map<String, String> params = new HashMap<>();
        params.put("bikeId", bikeId);
        params.put("dateTime", System.currentTimeMillis() + "");
        params.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "v2/bike/handLock";
    }

    /**
     * Returns true, as the other v2 requests here do.
     */
    @Override
    protected boolean isRepeat() {
        return true;
    }

}
