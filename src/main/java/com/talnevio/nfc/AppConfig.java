/*
 * Holds process-wide settings in static fields; other classes in the package assign them directly
 * and read them back through the static getters, and `enabled` has no getter.
 */
package com.talnevio.nfc;

public class AppConfig {
    static boolean enabled = false;
    static String merchantCode;
    static String deviceId;
    static String baseUrl;
    static String sessionKey;

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getMerchantCode() {
        return merchantCode;
    }
}
