// Stand-in for BluePay SDK's JavaScript bridge: named handlers that the page calls through Html5MerWebView.
package asia.bluepay.paysdk.webview.bridge;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

    public interface JsHandler {
        void handle(Object data, JsMessage msg);
    }

    // One call from the page: the handler name and its data.
    public static class JsMessage {
        public final String handlerName;
        public final String data;

        public JsMessage(String handlerName, String data) {
            this.handlerName = handlerName;
            this.data = data;
        }
    }

    private final Map<String, JsHandler> handlers = new HashMap<>();

    public void register(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public Iterable<String> names() {
        return handlers.keySet();
    }

    // Returns false when no handler has that name.
    public boolean dispatch(String name, String data) {
        JsHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handle(data, new JsMessage(name, data));
        return true;
    }
}
