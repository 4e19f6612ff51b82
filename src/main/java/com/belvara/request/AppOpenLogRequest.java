/*
 * Reports an app-open event with the device position by POST to app-open-log. getParams rebuilds
 * the body from the coordinates on each call and adds the stored member id only when one is set.
 * excute refuses to send when both coordinates are exactly zero.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class AppOpenLogRequest extends BaseRequest<OnlyMessageBean> {
    private double longitude;
    private double latitude;
    public AppOpenLogRequest(double latitude,double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String,Object> param = new HashMap<>();
        param.put("latitude",latitude);
        param.put("longitude",longitude);
        // The id is read from preferences when the body is built, not at construction, and values
        // of zero or below are left out.
        long memberId = AppPreferences.getInstance(BelvaRaApp.getInstance()).getMemberId();
        if (memberId > 0){
            param.put("memberId",memberId);
        }
        return new Gson().toJson(param);
    }

    @Override
    public void excute(ResponseCallback<OnlyMessageBean> callback, Class<OnlyMessageBean> clazz) {
        // An exact (0, 0) counts as no location. The callback gets code -1 with an empty message,
        // and a null callback makes this a silent no-op.
        if (latitude==0&&longitude==0){
            if (callback != null) {
                callback.onError(-1, "");
            }
        }else {
            super.excute(callback, clazz);
        }
    }

    @Override
    public String getUrlName() {
        return "app-open-log";
    }
}
