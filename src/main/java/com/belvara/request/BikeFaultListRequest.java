/*
 * Requests the list of fault reports with a GET and a fixed query string.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.FareReportRecordListBean;

public class BikeFaultListRequest extends BaseRequest<FareReportRecordListBean> {

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // The query is constant, so every instance sends type=5 and the class needs no
        // constructor.
        return "?type=5";
    }

    @Override
    public String getUrlName() {
        return "member/bike_fault";
    }
}
