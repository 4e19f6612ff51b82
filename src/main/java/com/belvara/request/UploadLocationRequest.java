/*
 * Posts a bike's latitude and longitude to "v2/bike/location", but excute first checks each call
 * against a throttle kept in static fields shared by all instances. A call is sent only if three
 * things hold: at least 10 seconds have passed since the last sent upload, the coordinates are not
 * both zero, and the position differs from the last one sent. Otherwise the callback, if one was
 * given, receives onError(-1, "") and nothing is sent.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppUtils;
import com.belvara.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class UploadLocationRequest extends BaseRequest<OnlyMessageBean> {

    /**
     * These fields are static, so one rate limit and one last position apply to all instances.
     * lastUploadTime starts at 0, which skips the interval check until the first upload is sent.
     */
    private static long lastUploadTime;
    private static double lastLatitude;
    private static double lastLongitude;

    private double longitude;
    private double latitude;
    private String bikeId;
    private String params;

    public UploadLocationRequest(String bikeId, double latitude, double longitude) {
        this.bikeId = bikeId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Lets an instance be reused with a new bike or position before excute is called again.
     */
    public void setLocation(String bikeId, double latitude, double longitude) {
        this.bikeId = bikeId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bikeId", bikeId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("dateTime", System.currentTimeMillis() + "");
        params.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        this.params = new Gson().toJson(params);
        return this.params;

    }


   @Override
    public String getUrlName() {
        return "v2/bike/location";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }

    @Override
    public void excute(ResponseCallback<OnlyMessageBean> baseCallback, Class<OnlyMessageBean> clazz) {
        // Skip uploads that come too soon, have no coordinates, or repeat the last position
        long currentTimeMillis = System.currentTimeMillis();
        // After an upload at time T, a call at T + 9,999 ms is refused and one at T + 10,000 ms
        // passes, because the test is strictly less than 10,000.
        if (lastUploadTime > 0 && currentTimeMillis - lastUploadTime < 10 * 1000) {
            Logger.logError("upload Location failed : 请求间隔必须大于10秒");
            if (baseCallback != null) {
                baseCallback.onError(-1, "");
            }
        } else if (latitude == 0 && longitude == 0) {
            Logger.logError("upload Location failed : 经纬度不能为空");
            if (baseCallback != null) {
                baseCallback.onError(-1, "");
            }
        } else if (lastLatitude == latitude && lastLongitude == longitude) {
            Logger.logError("upload Location failed : 位置未变化");
            if (baseCallback != null) {
                baseCallback.onError(-1, "");
            }
        } else {
            // The last-sent state is recorded before the request runs, so a failed upload still
            // starts the 10-second wait and causes the same position to be refused next time.
            // Positions are compared for exact equality, so any change at all passes.
            lastUploadTime = currentTimeMillis;
            lastLatitude = latitude;
            lastLongitude = longitude;
            super.excute(baseCallback, clazz);
        }
    }
}
