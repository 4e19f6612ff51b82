/*
 * Reads the active network from ConnectivityManager to report whether the device is connected and
 * whether it is on Wi-Fi, and walks the network interfaces to find an IPv4 address.
 */
package com.belvara.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and the device's address.
 */
public class NetworkUtils {

    /**
     * Returns null when the service is unavailable or there is no active network, and both callers
     * treat null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 1 = Wi-Fi, 0 = other or none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Mobile data, Ethernet and no network all give 0.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** First non-loopback IPv4 address, or "". */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first match in the order the system lists interfaces, so which address
            // wins depends on that order. IPv6 addresses are skipped. An interface error, or a
            // null enumeration that makes Collections.list throw, is caught below and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("getIpAddress " + e);
        }
        return "";
    }
}
