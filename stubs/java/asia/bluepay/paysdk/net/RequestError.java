// Stand-in for BluePay SDK's Volley-like request error.
package asia.bluepay.paysdk.net;

public class RequestError extends Exception {

    public RequestError(Throwable cause) {
        super(cause);
    }

    public RequestError(String message) {
        super(message);
    }
}
