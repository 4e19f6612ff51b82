/*
 * Builds one event record. The constructor snapshots device, app version, location, session and
 * network details at creation time. Callers then set a name and description and add key/value
 * params. handleParams spreads up to four param values into the flat eventvalue fields and returns
 * the same object for chaining. Every field is public, so callers can also fill or override any
 * value directly.
 */
package com.belvara.model.bean;

import android.content.Context;
import android.os.Build;

import com.velraria.cache.DeviceIdHelper;
import com.google.android.gms.maps.model.LatLng;
import com.belvara.BelvaRaApp;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.impl.CurrentLocationProvider;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.NetworkUtils;
import com.belvara.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

public class EventInfo {
    public String eventname;
    public String eventdes;
    public String deviceid;
    public String osversion;
    public String devicebrand;
    public String devicemode;
    public String appVersion;
    public double longitude;
    public double latitude;
    public long userid;
    public long eventtime;
    public String currency;
    public String countrycode;
    public String ip;
    public String eventvalue;
    public String eventvalue2;
    public String eventvalue3;
    public String eventvalue4;
    public Map<String, String> params;
    // 是否为WI-FI（网络类型为1）
    public boolean wifi;

    public EventInfo(Context context) {
        deviceid = DeviceIdHelper.getDeviceId(context);
        osversion = Build.VERSION.RELEASE;
        devicebrand = Build.BRAND;
        devicemode = Build.MODEL;
        appVersion = AppUtils.getVersionName(BelvaRaApp.getInstance());
        LatLng latLng = CurrentLocationProvider.getCurrentLatLng();
        // Coordinates are copied only when at least one is nonzero. For a (0, 0) fix, longitude
        // and latitude keep their default 0.0.
        if (latLng.longitude != 0 || latLng.latitude != 0) {
            longitude = latLng.longitude;
            latitude = latLng.latitude;
        }
        // Without an access token, userid and eventtime stay 0 and currency and countrycode stay
        // null, so a record built before login carries no event time.
        if (UserSession.hasAccessToken()) {
            userid = UserSession.getMemberId();
            eventtime = System.currentTimeMillis();
            currency = AppPreferences.getInstanceFromApp().getCurrency();
            countrycode = PhoneCountryUtils.stripPlusSign(UserSession.getPhoneCountryCode());
        }
        ip = NetworkUtils.getIpAddress(BelvaRaApp.getInstance());
        wifi = NetworkUtils.getNetworkType(BelvaRaApp.getInstance()) == 1;
        // params starts empty here, so addParams can be called right after construction without a
        // null check.
        params = new HashMap<>();
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public void setEventdes(String eventdes) {
        this.eventdes = eventdes;
    }

    /**
     * A repeated key replaces the earlier value instead of taking a new slot, so it never adds
     * another eventvalue.
     */
    public void addParams(String key, String value) {
        params.put(key, value);
    }

    /**
     * Walks params.values() in HashMap iteration order, which does not follow the order of
     * addParams calls, and gives the first value to eventvalue, the second to eventvalue2, and so
     * on. Values past the fourth are ignored. With two params, eventvalue and eventvalue2 are set,
     * and eventvalue3 and eventvalue4 keep their earlier values, which is null on a fresh object.
     */
    public EventInfo handleParams() {
        int i = 0;
        for (String value : params.values()) {
            if (i == 0) {
                eventvalue = value;
            } else if (i == 1) {
                eventvalue2 = value;
            } else if (i == 2) {
                eventvalue3 = value;
            } else if (i == 3) {
                eventvalue4 = value;
            }
            i++;
        }
        return this;
    }
}
