/*
 * Event logging helpers over AnalyticsReporter. logEventWithParams, used by the logEvent, location
 * and retry variants, writes the event name to Logger and adds the AppsFlyer id as deviceId to the
 * map; logEventAndReport, logLocationEvent and logEventWithReport also pass the bare name, without
 * location or other parameters, to AnalyticsReporter, while reportEvent forwards its whole map
 * there. markStartTime and logElapsedTime share lastTimestamp for simple timing.
 */
package com.belvara.utils;

import android.content.Context;
import android.os.Bundle;

import com.belvara.BelvaRaApp;

import java.util.HashMap;
import java.util.Map;

public class EventTracker
{
    public static boolean enabled;

    static
    {
        enabled = false;
    }

    /**
     * Set by markStartTime; 0 until then, which makes logElapsedTime measure from the epoch.
     */
    private static long lastTimestamp;

    public static void logEvent(String eventName)
    {
        logEventWithParams(BelvaRaApp.getInstance(), eventName, new HashMap<String, String>());
    }

    public static void logEventAndReport(String eventName)
    {
        logEventWithParams(BelvaRaApp.getInstance(), eventName, new HashMap<String, String>());
        AnalyticsReporter.logEvent(eventName);
    }

    @Deprecated
    public static void logEvent(Context context, String eventName)
    {
        logEventWithParams(context, eventName, new HashMap<String, String>());
    }

    public static void logLocationEvent(Context context, String eventName, double latitude, double longitude)
    {
        sendLocationEvent(context, eventName, latitude, longitude);
        AnalyticsReporter.logEventForContext(context, eventName);
    }

    public static void sendLocationEvent(Context context, String eventName, double latitude, double longitude)
    {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        logEventWithParams(context, eventName, params);
    }

    public static void logEventWithReport(Context context, String eventName)
    {
        logCurrentLocationEvent(context, eventName);
        AnalyticsReporter.logEventForContext(context, eventName);
    }

    public static void logCurrentLocationEvent(Context context, String eventName)
    {
        // Uses the coordinates AppConfig holds at call time.
        sendLocationEvent(context, eventName, AppConfig.getLatitude(), AppConfig.getLongitude());
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params)
    {
        Logger.logError("BelvaRaDebugEv", "sendEvent :" + eventName);
        params.put("deviceId", AppUtils.getAppsFlyerId(context));
    }

    public static void reportEvent(Context context, String eventName, Map<String, String> params) {
        Logger.logError("BelvaRaDebugEv", "sendEvent :" + eventName);
        params.put("deviceId", AppUtils.getAppsFlyerId(context));
        new Bundle();
        // Copies into an Object map because AnalyticsReporter takes Map<String, Object>; deviceId
        // is put again there.
        Map<String, Object> map = new HashMap();
        map.putAll(params);
        AnalyticsReporter.reportEvent(context, eventName, map);
    }

    public static void logRetryEvent(Context context, String eventName, int requests)
    {
        Map<String, String> params = new HashMap<>();
        // The count is sent as text, e.g. 3 becomes "3".
        params.put("retryTimes", requests + "");
        logEventWithParams(context, eventName, params);
    }

    public static void markStartTime()
    {
        lastTimestamp = System.currentTimeMillis();
    }

    public static void logElapsedTime(Context context, String event)
    {
        long duration = System.currentTimeMillis() - lastTimestamp;
        // The cast binds to duration before dividing, so whole seconds are logged: 2500 ms prints
        // 2.
        Logger.logError("excTime", "======================================================\n"
                + (int) duration / 1000 + "\n" +
                "===========================================================");
    }
}
