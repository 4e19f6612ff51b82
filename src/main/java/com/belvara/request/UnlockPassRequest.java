/*
 * Requests unlock pass data for a bike with a POST to "v2/bike/unlockPass", decoded into a
 * LockCmdResult.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UnlockPassRequest extends BaseRequest<LockCmdResult> {
    private String keySource;
    private String params;
    private String bikeId;

    /**
     * The constructor takes keySource first and then bikeId, the reverse of the field order.
     */
    public UnlockPassRequest(String keySource, String bikeId) {
        this.bikeId = bikeId;
        this.keySource = keySource;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        // Each call rebuilds the body with a fresh dateTime and the device id, and stores the JSON
        // in the params field before returning it, so the field holds the last body produced.
        Map<String, String> bodys = new HashMap<>();
        bodys.put("keySource", keySource);
        bodys.put("bikeId", bikeId);
        bodys.put("dateTime", System.currentTimeMillis() + "");
        bodys.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        params = new Gson().toJson(bodys);
        return params;
    }

    @Override
    public String getUrlName() {
        return "v2/bike/unlockPass";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }


}
