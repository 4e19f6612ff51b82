/*
 * Requests nearby bikes with a POST to "v2/bike/list". The JSON body is built once in the
 * constructor from the given coordinate strings, the calling code for the stored country id, a
 * timestamp and the device id from AppUtils.getAppsFlyerId.
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.BikeInfo;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;

public class BikeListRequest extends BaseRequest<BikeInfo> {
    private String params;

    public BikeListRequest(String longitude, String latitude) {
        params = "";
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        int tempCodeId = 0;
        // Any failure in the lookup or in Integer.parseInt, such as a null or non-numeric code, is
        // swallowed and leaves tempCodeId at 0.
        try {
            String countryCode = AppConfig.getCallingCodeById(BelvaRaApp.getInstance(), AppPreferences.getInstanceFromApp().getCountryId());
            tempCodeId = Integer.parseInt(PhoneCountryUtils.stripPlusSign(countryCode));
        } catch (Exception e) {
        }
        // Only a positive parsed code is sent, as a JSON number: a code that parses to 66 becomes
        // "countryCode":66, while 0 leaves the key out.
        if (tempCodeId > 0) {
            map.put("countryCode", tempCodeId);
        }
        // The timestamp is taken at construction, so reusing one instance sends the same dateTime
        // each time.
        map.put("dateTime", System.currentTimeMillis() + "");
        map.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        params = new Gson().toJson(map);
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return params;
    }


    @Override
    public String getUrlName() {
        return "v2/bike/list";
    }


    /**
     * Every v2 request here, each of which carries dateTime and deviceId, returns true from this
     * base-class hook.
     */
    @Override
    protected boolean isRepeat() {
        return true;
    }
}
