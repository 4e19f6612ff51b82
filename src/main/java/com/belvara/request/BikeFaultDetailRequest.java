/*
 * Fetches one fault report by GET, passing the order number as the params string.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.FareReportRecordDetailBean;

public class BikeFaultDetailRequest extends BaseRequest<FareReportRecordDetailBean> {
    private String params;

    public BikeFaultDetailRequest(String orderNo){
        params = orderNo;
    }
    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // Returned as given, with no '?' prefix or encoding. The URL name ends in a slash.
        return params;
    }

    @Override
    public String getUrlName() {
        return "member/bike_fault/";
    }
}
