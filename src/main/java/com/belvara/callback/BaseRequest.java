/*
 * Sends one HTTP call for a subclass that supplies the method, path, params and header choices,
 * and returns the outcome on the main thread. excute hands off to send, which rebuilds the request
 * on each try and re-sends once after a network failure when isRepeat is true. A 2xx body is
 * parsed by Gson into the bean class and goes through onDelivered. Other statuses become onError
 * through deliverRefusal. Network, build and cancel failures end in onFailure, with a toast unless
 * the call was cancelled or the subclass turns the toast off.
 */
package com.belvara.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.config.EnvConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the app's backend. Replies carry no envelope: a 2xx body is the bean itself, any
 * other status carries {code, message}.
 */
public abstract class BaseRequest<T> {

    /**
     * The request types that buildRequest matches; any other value makes it throw, which send
     * reports as onFailure.
     */
    public static final int GET = 10;
    public static final int POST = 11;
    public static final int MULTIPART = 12;
    public static final int PUT = 13;
    public static final int PATCH = 14;
    public static final int DELETE = 15;

    /** Sent when containsApiVersion(); no header name is fixed elsewhere, so it is chosen here. */
    static final String API_VERSION_HEADER = "Api-Version";
    static final String API_VERSION = "2";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every request, so all subclasses share its connection pool and timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp runs its callbacks on its own threads, so every callback and toast is posted here,
     * letting listeners touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Holds only the latest call, and a retry replaces it, so cancel reaches the re-sent call. It
     * is volatile because retries write it from OkHttp threads while cancel reads it from the
     * caller.
     */
    private volatile Call call;

    protected abstract int getRequestType();

    /**
     * For GET the string is appended to the URL as it is, so "?page=2" on "user/list" gives
     * ".../user/list?page=2". POST, PUT and PATCH send it as a JSON body, MULTIPART reads it as a
     * file list, and DELETE ignores it. Null counts as "".
     */
    public abstract String getParams();

    public abstract String getUrlName();

    /** True: one network failure re-sends the call with freshly built params. */
    protected boolean isRepeat() {
        return false;
    }

    protected boolean needToken() {
        return true;
    }

    protected boolean containsApiVersion() {
        return true;
    }

    protected boolean needToastNetWorkException() {
        return true;
    }

    public void excute(ResponseCallback<T> callback, Class<T> cls) {
        // For example, with isRepeat true the first send is try 1 of 2; a network failure re-sends
        // as try 2 of 2, and a second failure reaches onFailure.
        send(callback, cls, 1, isRepeat() ? 2 : 1);
    }

    /** Cancels the call in flight; its callback still gets onFailure. */
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Sends try number tries; a network failure re-sends while tries < maxTries. */
    void send(final ResponseCallback<T> callback, final Class<T> cls, final int tries, final int maxTries) {
        final Call c;
        try {
            // A build error, such as an unknown type or a URL that OkHttp rejects, ends in
            // onFailure with no call, so the network toast still shows when enabled.
            c = CLIENT.newCall(buildRequest());
        } catch (RuntimeException e) {
            Logger.logError("BaseRequest", "request not built: " + e);
            deliverFailure(callback, null);
            return;
        }
        call = c;
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                Logger.logError("BaseRequest", failed.request().url() + " failed: " + e);
                if (tries < maxTries && !failed.isCanceled()) {
                    // Re-sending calls buildRequest again, so params and the stored token are read
                    // afresh; a cancelled call is never re-sent.
                    send(callback, cls, tries + 1, maxTries);
                } else {
                    deliverFailure(callback, failed);
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read is treated as a network failure and may be
                    // retried; the response is closed in every case.
                    onFailure(done, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    final T bean;
                    try {
                        // An empty body makes Gson return null, which reaches onSuccess as null.
                        bean = new Gson().fromJson(body, cls);
                    } catch (RuntimeException e) {
                        Logger.logError("BaseRequest", done.request().url() + " unreadable reply: " + e);
                        // A 2xx reply that is not valid JSON for cls arrives as onError with the
                        // HTTP status, for example (200, "").
                        deliverError(callback, response.code(), "");
                        return;
                    }
                    onDelivered(callback, bean, tries);
                } else {
                    Logger.logError("BaseRequest", done.request().url() + " refused with " + response.code());
                    deliverRefusal(callback, response.code(), body);
                }
            }
        });
    }

    /** Hands a success (after tries sends) to the callback; RetryRequest hooks in here. */
    void onDelivered(final ResponseCallback<T> callback, final T bean, int tries) {
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(bean));
        }
    }

    /** Parses a refusal body {code, message}; the HTTP status stands in for a missing code. */
    private void deliverRefusal(ResponseCallback<T> callback, int status, String body) {
        int code = status;
        String message = "";
        try {
            // For example, status 400 with {"code":1003,"message":"bad code"} gives onError(1003,
            // "bad code"), and an HTML page at 502 gives onError(502, ""). A code that is not a
            // number throws before message is read, so the status and "" are kept.
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            if (json != null && json.has("code") && !json.get("code").isJsonNull()) {
                code = json.get("code").getAsInt();
            }
            if (json != null && json.has("message") && !json.get("message").isJsonNull()) {
                message = json.get("message").getAsString();
            }
        } catch (RuntimeException e) {
            // not JSON: keep the HTTP status and an empty message
        }
        deliverError(callback, code, message);
    }

    private void deliverError(final ResponseCallback<T> callback, final int code, final String message) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(code, message == null ? "" : message));
        }
    }

    private void deliverFailure(final ResponseCallback<T> callback, final Call failed) {
        // Decided before posting: a cancelled call gets no toast but still gets onFailure.
        final boolean toast = needToastNetWorkException() && (failed == null || !failed.isCanceled());
        MAIN.post(() -> {
            if (toast) {
                Toast.makeText(BelvaRaApp.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.onFailure();
            }
        });
    }

    private Request buildRequest() {
        String params = getParams();
        if (params == null) {
            params = "";
        }
        String url = EnvConfig.getApiBaseUrl() + getUrlName();
        // Some names start with "/": collapse the double slash after the host.
        url = url.replaceAll("(?<!:)//+", "/");
        Request.Builder builder = new Request.Builder();
        switch (getRequestType()) {
            case GET:
                builder.url(url + params).get();
                break;
            case POST:
                builder.url(url).post(RequestBody.create(params, JSON));
                break;
            case MULTIPART:
                builder.url(url).post(multipart(params));
                break;
            case PUT:
                builder.url(url).put(RequestBody.create(params, JSON));
                break;
            case PATCH:
                builder.url(url).patch(RequestBody.create(params, JSON));
                break;
            case DELETE:
                builder.url(url).delete();
                break;
            default:
                throw new IllegalStateException("unknown request type " + getRequestType());
        }
        if (needToken()) {
            String token = AppPreferences.getInstance(BelvaRaApp.getInstance()).getAccessToken();
            if (!TextUtils.isEmpty(token)) {
                // The stored token is sent as the whole header value with no prefix; an empty
                // token sends no header.
                builder.header("Authorization", token);
            }
        }
        if (containsApiVersion()) {
            builder.header(API_VERSION_HEADER, API_VERSION);
        }
        return builder.build();
    }

    /** params: "field,filename,path" items joined by ':'. */
    private static RequestBody multipart(String params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // For example, "avatar,a.jpg,/sdcard/a.jpg" becomes one file part named avatar. The limit
        // of 3 lets a path contain commas but not ':', which separates items. Items with fewer
        // than three parts are skipped, and a list with no parts makes build() throw, which send
        // reports as onFailure.
        for (String item : params.split(":")) {
            String[] parts = item.split(",", 3);
            if (parts.length == 3) {
                body.addFormDataPart(parts[0], parts[1],
                        RequestBody.create(new File(parts[2]), MediaType.get("application/octet-stream")));
            }
        }
        return body.build();
    }
}
