/*
 * Sends a named event with a parameter map to Firebase Analytics and AppsFlyer, after adding the
 * AppsFlyer id under deviceId; both logEvent helpers call reportEvent with an empty map. Nothing
 * is sent when EnvConfig reports a non-Play build, and any exception is printed and swallowed
 * rather than thrown to the caller.
 */
package com.belvara.utils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belvara.BelvaRaApp;
import com.belvara.config.EnvConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsReporter {

    public static void logEvent(String event) {
        reportEvent(BelvaRaApp.getInstance(), event, new HashMap<String, Object>());
    }

    public static void logEventForContext(Context context, String event) {
        reportEvent(context, event, new HashMap<String, Object>());
    }

    public static void reportEvent(Context context, String event, Map<String, Object> params) {
        Logger.logError("BelvaRaDebugEv_Appsflyer", "sendEvent :" + event);
        // The caller's map is changed in place, so a reused map keeps this entry.
        params.put("deviceId", AppUtils.getAppsFlyerId(context));
        try {
            if (!EnvConfig.isNonPlayBuild()) {
                Bundle bundle = new Bundle();
                Set<String> keys = params.keySet();
                for (String key :
                        keys) {
                    // Firebase gets every value through this String cast, while AppsFlyer below
                    // gets the map itself.
                    bundle.putString(key, (String) params.get(key));
                }
                FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
                AppsFlyerLib.getInstance().trackEvent(context, event, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
