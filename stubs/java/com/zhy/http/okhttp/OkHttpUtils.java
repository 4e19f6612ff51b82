// Stand-in for hongyangAndroid's okhttputils OkHttpUtils (not published on Maven Central): GET over okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** Callbacks run on the main thread, as in the library. */
    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
