/*
 * Fetches electric fence drawing points as GeoJSON around a location with a GET to
 * "station/elec-fence".
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.GeoJSONBean;

/**
 * Description:获取电子围栏的绘制点
 */
public class ElecFenceRequest extends BaseRequest<GeoJSONBean> {
    /**
     * Both coordinates default to 0.0 until the setters run, and getParams sends whatever values
     * are set when it is called.
     */
    private double longitude;
    private double latitude;

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // The country code comes from PhoneCountryUtils.getCurrentCountryCode on each call, after
        // its plus sign handling.
        return "?longitude=" + longitude + "&latitude=" + latitude + "&countryCode=" + PhoneCountryUtils.stripPlusSign(PhoneCountryUtils.getCurrentCountryCode());
    }

    @Override
    public String getUrlName() {
        return "station/elec-fence";
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
