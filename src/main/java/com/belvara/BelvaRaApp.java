package com.belvara;

import android.app.Application;

import com.belvara.utils.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Map;

public class BelvaRaApp extends Application {

    private static BelvaRaApp instance;
    private final Map<String, String> data = new HashMap<>();

    public static BelvaRaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        ImageLoaderHelper.initImageLoader(this);
    }

    public void putData(String key, String value) {
        data.put(key, value);
    }
}
