package com.belvara;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities; the app is in front while one of them is visible.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static boolean isForeground;
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        isForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        isForeground = started > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
