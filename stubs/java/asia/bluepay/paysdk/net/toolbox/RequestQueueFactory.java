// Stand-in for BluePay SDK's request queue factory: one okhttp3 client per queue.
package asia.bluepay.paysdk.net.toolbox;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import asia.bluepay.paysdk.net.RequestQueue;
import okhttp3.OkHttpClient;

public class RequestQueueFactory {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build());
    }
}
