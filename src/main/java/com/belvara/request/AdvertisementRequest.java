/*
 * Builds the GET query for the "advertisement" endpoint, which is decoded into an AdConfigList.
 * The query is assembled fresh on each getParams call from three inputs: the optional coordinates,
 * the calling code looked up for the country id stored in AppPreferences, and a type flag that
 * only the located constructor sets.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.AdConfigList;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.SpanTextUtils;

/**
 * Description: 获取广告的信息
 */
public class AdvertisementRequest extends BaseRequest<AdConfigList> {
    /**
     * With the no-argument constructor both coordinates stay 0.0, which getParams treats as no
     * location.
     */
    private double latitude;
    private double longitude;
    private int type = -1;     // 4 when created with a location
    public AdvertisementRequest() {
    }

    public AdvertisementRequest(double latitude, double longitude) {
        this.type = 4;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        StringBuilder params = new StringBuilder();
        params.append("?");
        // Coordinates are added when either one is non-zero, so (0, 0) counts as absent; for
        // example (0, 103.8) is still sent.
        if (latitude != 0 || longitude != 0) {
            params.append("latitude=").append(latitude).append("&longitude=").append(longitude);
        }
        String countryCode = AppConfig.getCallingCodeById(BelvaRaApp.getInstance(), AppPreferences.getInstanceFromApp().getCountryId());
        // The calling code is skipped when it is empty or equals the text of the
        // Signup_countrycode string resource.
        if (!TextUtils.isEmpty(countryCode) && !countryCode.equals(SpanTextUtils.getString(R.string.Signup_countrycode))) {
            params.append("&countryCode=").append(PhoneCountryUtils.stripPlusSign(countryCode));
        }

        // Only the located constructor sets type to 4, so the no-argument form sends no type.
        if (type == 4) {
            params.append("&type=").append(type);
        }
        return params.toString();
    }

    @Override
    public String getUrlName() {
        return "advertisement";
    }
}
