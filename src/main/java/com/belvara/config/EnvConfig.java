package com.belvara.config;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.utils.AppPreferences;

/**
 * Build environment and the hosts the app talks to. The hosts are settings: the string resources
 * api_base_url, maps_base_url and web_base_url, each overridden by a system property read at each
 * use. Every environment uses the same settings.
 */
public final class EnvConfig {

    public static final String ENV_TEST = "test";
    public static final String ENV_DEV = "dev";
    public static final String ENV_PRE_RELEASE = "preRelease";
    public static final String ENV_GOOGLE_PLAY = "googlePlay";

    /** Current environment name; switchEnv changes and persists it. */
    public static String env = readEnv();

    private EnvConfig() {
    }

    private static String readEnv() {
        String stored = AppPreferences.getInstance(BelvaRaApp.getInstance()).getEnv();
        return stored == null || stored.isEmpty() ? ENV_GOOGLE_PLAY : stored;
    }

    public static void switchEnv(String newEnv) {
        env = newEnv;
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setEnv(newEnv);
    }

    /** True for the test builds, which skip Firebase and AppsFlyer reporting. */
    public static boolean isNonPlayBuild() {
        return !ENV_GOOGLE_PLAY.equals(env);
    }

    public static String getApiBaseUrl() {
        return setting("belvara.api.url", R.string.api_base_url);
    }

    public static String getMapsBaseUrl() {
        return setting("belvara.maps.url", R.string.maps_base_url);
    }

    public static String getWebBaseUrl() {
        return setting("belvara.web.url", R.string.web_base_url);
    }

    /** The iPay88 entry page that WebViewActivity posts the payment form to. */
    public static String getIpay88Url() {
        return getWebBaseUrl() + "ipay88/entry";
    }

    /** The property when set, else the resource; always ends with "/". */
    private static String setting(String property, int res) {
        String url = System.getProperty(property);
        if (url == null || url.isEmpty()) {
            url = BelvaRaApp.getInstance().getString(res);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
