/*
 * Fetches stations around a point with a GET to "station".
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.StationListBean;

public class StationListRequest extends BaseRequest<StationListBean> {
    private double latitude;
    private double longitude;

    /**
     * The constructor takes latitude first, yet the query puts longitude first: (1.3, 103.8)
     * yields "?longitude=103.8&latitude=1.3".
     */
    public StationListRequest(double latitude,double longitude) {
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
        return "station";
    }
}
