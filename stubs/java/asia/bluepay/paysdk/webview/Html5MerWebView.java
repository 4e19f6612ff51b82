// Stand-in for BluePay SDK's merchant web view: JavaScript on, and a bridge that lets the page call the registered handlers.
package asia.bluepay.paysdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import asia.bluepay.paysdk.webview.bridge.JsBridge;

/**
 * The page calls a handler "Obj.fn" as Obj.fn(data); the objects are defined on each page load and
 * forward to the "JsBridge" interface: JsBridge.callHandler(name, data).
 */
public class Html5MerWebView extends WebView {

    private final JsBridge bridge = new JsBridge();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Html5MerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), "JsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.evaluateJavascript(bridgeScript(), null);
            }
        });
    }

    public void registerHandler(String name, JsBridge.JsHandler handler) {
        bridge.register(name, handler);
    }

    // Defines window.Obj.fn for each registered "Obj.fn" name.
    private String bridgeScript() {
        StringBuilder js = new StringBuilder("(function(){");
        for (String name : bridge.names()) {
            int dot = name.indexOf('.');
            if (dot <= 0) {
                continue;
            }
            String obj = name.substring(0, dot);
            String fn = name.substring(dot + 1);
            js.append("window.").append(obj).append("=window.").append(obj).append("||{};")
                    .append("window.").append(obj).append(".").append(fn)
                    .append("=function(d){JsBridge.callHandler(").append(JSONObject.quote(name))
                    .append(",d==null?'':(typeof d==='string'?d:JSON.stringify(d)));};");
        }
        return js.append("})();").toString();
    }

    // What the page reaches as window.JsBridge.
    public class JsInterface {
        @JavascriptInterface
        public void callHandler(final String name, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    bridge.dispatch(name, data);
                }
            });
        }
    }
}
