// Stand-in for BluePay SDK's JSON request: POST or GET of a JSON body over okhttp3, callbacks on the main thread.
package asia.bluepay.paysdk.net.toolbox;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import asia.bluepay.paysdk.net.RequestError;
import asia.bluepay.paysdk.net.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the request on OkHttp's threads: method 1 posts the body as JSON ("{}" when null), and any
 * other method is a GET. A 2xx JSON reply reaches the listener, while network failures, other
 * codes and unparseable bodies reach the error listener, both posted to the main looper.
 */
public class JsonRequest {

    private final int method;
    private final String url;
    private final JSONObject body;
    private final Response.ResponseListener<JSONObject> listener;
    private final Response.ErrorListener errorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // method: 0 = GET, 1 = POST
    public JsonRequest(int method, String url, JSONObject body,
                       Response.ResponseListener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void send(OkHttpClient client) {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == 1) {
            String json = body == null ? "{}" : body.toString();
            builder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(new RequestError(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    deliverError(new RequestError("HTTP " + response.code()));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (JSONException e) {
                    deliverError(new RequestError(e));
                }
            }
        });
    }

    private void deliverError(final RequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }
}
