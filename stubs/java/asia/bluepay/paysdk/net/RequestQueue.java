// Stand-in for BluePay SDK's Volley-like request queue: sends its requests over okhttp3.
package asia.bluepay.paysdk.net;

import asia.bluepay.paysdk.net.toolbox.JsonRequest;
import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client;

    public RequestQueue(OkHttpClient client) {
        this.client = client;
    }

    public void add(JsonRequest request) {
        request.send(client);
    }
}
