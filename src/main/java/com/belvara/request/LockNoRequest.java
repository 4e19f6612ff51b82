/*
 * Fetches the lock number for a bike with a POST to "v2/bike/{bikeId}/lockNo". The body is built
 * on each call from the current position held by CurrentLocationProvider, a timestamp and the
 * device id.
 */
package com.belvara.request;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LockBean;
import com.belvara.model.impl.CurrentLocationProvider;
import com.belvara.utils.AppUtils;

import java.util.HashMap;

public class LockNoRequest extends BaseRequest<LockBean> {
    private String bikeId;

    public LockNoRequest(String bikeId) {
        this.bikeId = bikeId;
    }


    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        HashMap<String, Object> params = new HashMap<>();
        LatLng latLng = CurrentLocationProvider.getCurrentLatLng();
        // A position of exactly (0, 0) leaves both keys out; any other position sends both, and
        // the body then carries four keys.
        if (latLng.longitude != 0 || latLng.latitude != 0) {
            params.put("longitude", latLng.longitude);
            params.put("latitude", latLng.latitude);
        }
        params.put("dateTime", System.currentTimeMillis() + "");
        params.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        // bikeId travels in the path, not in the body.
        return "v2/bike/" + bikeId + "/lockNo";
    }


    @Override
    protected boolean isRepeat() {
        return true;
    }

}
