// Stand-in for the device-id SDK's device properties: the Android id and the brand.
package com.velraria.id.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceProps {

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
