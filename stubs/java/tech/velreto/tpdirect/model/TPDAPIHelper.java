// Stand-in for TapPay's API helper: posts the parameters through TPNetworkHelper off the main thread and reports on it.
package tech.velreto.tpdirect.model;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tech.velreto.tpdirect.API.TPDSetup;

public class TPDAPIHelper {

    public enum TPDAPI {
        GetPrime
    }

    // The server addresses (per server type and API) and the reply keys are hidden strings, so they
    // pass through the decoder twin like every other TapPay string.
    public static void executePost(final String appKey, TPDSetup.ServerType serverType, TPDAPI api,
                                   final TPDNetworkCallback callback, final HashMap<String, Object> params) {
        final String url = Securities$TPDAPIHelper$PostAsyncTask.j("");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            TPNetworkHelper helper = new TPNetworkHelper(url, appKey);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                helper.addInputEntity(entry.getKey(), entry.getValue());
            }
            JSONObject reply = helper.doPost();
            int status = reply.optInt(Securities$TPDAPIHelper$PostAsyncTask.j(""), Integer.MAX_VALUE);
            HashMap<String, Object> data = new HashMap<>();
            for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, reply.opt(key));
            }
            main.post(() -> {
                if (status == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(status, reply.optString(Securities$TPDAPIHelper$PostAsyncTask.j("")));
                }
            });
        }).start();
    }
}
