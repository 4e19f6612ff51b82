// Stand-in for okhttputils' RequestCall: runs one GET on okhttp3 and reports to a StringCallback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = OkHttpUtils.getClient().newCall(new Request.Builder().url(url).get().build());
        } catch (final IllegalArgumentException e) {
            // okhttputils throws a null or malformed URL back to the caller of execute. Here it is
            // reported through onError with a null call, on the main thread.
            OkHttpUtils.runOnMain(() -> callback.onError(null, e, 0));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, final IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(failed, e, 0));
            }

            @Override
            public void onResponse(Call done, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    final String body = response.body().string();
                    OkHttpUtils.runOnMain(() -> callback.onResponse(body, 0));
                } catch (final IOException e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(done, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
