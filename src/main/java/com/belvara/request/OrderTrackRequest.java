/*
 * Fetches the track points of a ride with a GET, and builds the trackId query into the URL name.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OrderTrackPoints;

public class OrderTrackRequest extends BaseRequest<OrderTrackPoints> {

    private String trackId;

    public OrderTrackRequest(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // Empty because the query already lives in the URL name.
        return "";
    }

    @Override
    public String getUrlName() {
        return "bike/track/point?trackId=" + trackId;
    }
}
