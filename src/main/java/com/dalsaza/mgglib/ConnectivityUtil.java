/*
 * Reports the device's active network as one of three integer codes and turns that code into a
 * readable message. getNetworkStatus builds on getNetworkType, and any other network type, or no
 * active network, counts as offline.
 */
package com.dalsaza.mgglib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil {

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE = 0;

    public static String WIFI_MESSAGE = "Wifi enabled";
    public static String MOBILE_MESSAGE = "Mobile data enabled";
    public static String OFFLINE_MESSAGE = "Not connected to Internet";

    public static int getNetworkType(Context context) {
        int status = TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network leaves status at TYPE_NONE, and so do network types other than
        // Wi-Fi and mobile, such as Ethernet.
        if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    status = TYPE_WIFI;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    status = TYPE_MOBILE;
            }
        }

        return status;
    }

    public static String getNetworkStatus(Context context) {
        int i = getNetworkType(context);

        String status = null;

        try {

            if (i == TYPE_WIFI) {
                status = "Wifi enabled";
            } else if (i == TYPE_MOBILE) {
                status = "Mobile data enabled";
            } else if (i == TYPE_NONE) {
                status = "Not connected to Internet";
            }

            return status;

        } catch (Exception e) {

        }
        // Reached only if the checks above throw; the fallback then reports offline.
        status = "Not connected to Internet";
        return status;
    }
}
