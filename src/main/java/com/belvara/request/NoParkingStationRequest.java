/*
 * Fetches no-parking stations around a point with a GET to "station/noparking".
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.StationListBean;

public class NoParkingStationRequest extends BaseRequest<StationListBean> {
    private double longitude, latitude;

    /**
     * The constructor takes latitude first, while the query lists longitude first; for example,
     * (1.3, 103.8) gives "?longitude=103.8&latitude=1.3".
     */
    public NoParkingStationRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "?longitude=" + longitude + "&latitude=" + latitude;
    }

    @Override
    public String getUrlName() {
        return "station/noparking";
    }
}
