/*
 * Works like BikeBookRequest, with the same bodiless PATCH and id-in-path layout, but ends the
 * path with cancelBook instead of book.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

public class BikeCancelBookRequest extends BaseRequest<OnlyMessageBean> {
    private String bikeId;
    public BikeCancelBookRequest(String bikeId){
        this.bikeId = bikeId;
    }
    @Override
    public int getRequestType() {
        return PATCH;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "bike/"+bikeId+"/cancelBook";
    }
}
