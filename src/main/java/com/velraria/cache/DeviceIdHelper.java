/*
 * Returns the cached device id, or a fixed run of f characters when no info exists or its id is
 * empty.
 */
package com.velraria.cache;

import android.content.Context;

import com.velraria.id.common.util.TextChecks;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        Analytics info = DeviceInfoCache.getInfo(context);
        return (info == null || TextChecks.isEmpty(info.getDeviceId())) ? "ffffffffffffffffffffffff" : info.getDeviceId();
    }
}
