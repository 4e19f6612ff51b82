/*
 * Asks by GET whether stations exist for a given country code.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.HasStationBean;

public class HasStationRequest extends BaseRequest<HasStationBean> {

    private String countryCode;

    public HasStationRequest(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override protected int getRequestType() {
        return GET;
    }

    @Override public String getParams() {
        // The code is concatenated without URL encoding. For "AB" the params are ?countryCode=AB,
        // and a null code gives ?countryCode=null.
        return "?countryCode=" + countryCode;
    }

    @Override public String getUrlName() {
        return "station/has-station";
    }
}
