/*
 * Fetches the limited fence area type at a location with a GET, and puts the coordinates in the
 * URL name. The caller sets latitude and longitude and then calls excute, which drops empty or
 * repeated positions before handing off to the base class.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.ParkingAreaTypeBean;
import com.belvara.utils.Logger;

/**
 * Description: 获取停车的区域的
 */

public class ParkingAreaTypeRequest extends BaseRequest<ParkingAreaTypeBean> {
    private double latitude;
    private double longitude;

    /**
     * These hold the position last sent; they start at 0, so any position other than (0, 0) passes
     * the repeat check the first time.
     */
    private double lastLatitude = 0;
    private double lastLongitude = 0;

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "station/elec-fence/limited?latitude=" + latitude + "&longitude=" + longitude;
    }

    @Override
    public void excute(ResponseCallback<ParkingAreaTypeBean> callback, Class<ParkingAreaTypeBean> cls) {
        // A position of (0, 0) is reported as onError(-1, "") without sending anything; with a
        // null callback the method just returns.
        if (latitude == 0 && longitude == 0) {
            Logger.logError("upload Location failed : 经纬度不能为空");
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }
        // Unchanged coordinates also fail with -1; for example, setting (1.3, 103.8) twice and
        // calling excute twice sends only the first request.
        if (lastLatitude == latitude && lastLongitude == longitude) {
            Logger.logError("upload Location failed : 位置未变化");
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }
        // The position is recorded before super.excute, so it counts as sent even if that request
        // then fails.
        lastLatitude = latitude;
        lastLongitude = longitude;

        super.excute(callback, cls);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
