/*
 * Sends a bodiless PATCH to bike/{bikeId}/book, with the bike id as a path segment and
 * OnlyMessageBean as the result type.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

public class BikeBookRequest extends BaseRequest<OnlyMessageBean> {
    private String bikeId;
    public BikeBookRequest(String bikeId){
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
        return "bike/"+bikeId+"/book";
    }
}
