/*
 * Reports the device position against a list of lock numbers by POST to v2/bike/locations.
 * getParams expands the list into one NearByBikeBean per lock number, all sharing the same
 * coordinates, and adds a timestamp and device id. excute skips the call for exactly (0, 0), and
 * isRepeat returns true.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.NearByBikeBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyBikeLocationsRequest extends BaseRequest<OnlyMessageBean> {
    private double longitude;
    private double latitude;
    private ArrayList<String> lockNos;

    public NearbyBikeLocationsRequest(ArrayList<String> lockNos, double latitude, double longitude) {
        this.latitude = latitude;
        // The list is kept by reference, so the caller's later changes appear in the next
        // getParams call.
        this.lockNos = lockNos;
        this.longitude = longitude;
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        List<NearByBikeBean> beans = new ArrayList<>();
        // For ["A", "B"] at (1.5, 2.5) this builds two entries that both carry latitude 1.5 and
        // longitude 2.5. An empty list yields an empty locations array, and a null list throws
        // here.
        for (String lockNo : lockNos) {
            NearByBikeBean bean = new NearByBikeBean();
            bean.setLatitude(latitude);
            bean.setLongitude(longitude);
            bean.setLockNo(lockNo);
            beans.add(bean);
        }
        param.put("locations", beans);
        param.put("dateTime", "" + System.currentTimeMillis());
        param.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "v2/bike/locations";
    }

    @Override
    public void excute(ResponseCallback<OnlyMessageBean> callback, Class<OnlyMessageBean> clazz) {
        // This guard matches AppOpenLogRequest: the callback gets error -1 with an empty message,
        // and nothing happens for a null callback.
        if (latitude == 0 && longitude == 0) {
            if (callback != null) {
                callback.onError(-1, "");
            }
        } else {
            super.excute(callback, clazz);
        }
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
