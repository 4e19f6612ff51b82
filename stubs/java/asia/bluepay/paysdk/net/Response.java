// Stand-in for BluePay SDK's Volley-like response listeners.
package asia.bluepay.paysdk.net;

public class Response {

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
