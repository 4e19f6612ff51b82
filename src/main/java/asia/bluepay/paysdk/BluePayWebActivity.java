/*
 * Shows an order's payment page in a WebView and turns the page's bridge calls into a result sent
 * back to the calling app. launch passes the caller's package and the page url as extras. onCreate
 * reads them, inflates the layout and calls setupWebView, which configures the view, registers
 * three handlers and loads the url. Each handler maps its outcome to a code through
 * toStatusString, starts the result activity in the caller's package through returnResult, and
 * finishes this activity.
 */
package asia.bluepay.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import asia.bluepay.paysdk.util.Logger;
import asia.bluepay.paysdk.webview.Html5MerWebView;
import asia.bluepay.paysdk.webview.bridge.JsBridge;

public class BluePayWebActivity extends Activity {

    /**
     * Handlers pass 1 for success, 2 for failure and 3 for cancel; any other value gives "". For
     * example, payCancel passes 3, which becomes "BC806".
     */
    private static String toStatusString(int status) {
        String result = "";
        switch (status) {
            case 1:
                result = "BC200";
                break;
            case 2:
                result = "BC609";
                break;
            case 3:
                result = "BC806";
                break;
        }
        return result;
    }

    private void setupWebView() {
        WebSettings settings;
        CookieManager cm;
        webView = (Html5MerWebView) this.findViewById(BluePayResources.IdRes.pay_webview);
        settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Plugin state is set only when SDK_INT is above 8.
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        settings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // These names are what the page calls through the bridge, and each one reports its outcome
        // and closes the activity.
        webView.registerHandler("BluePayJS.paySuccess", new JsBridge.JsHandler() {
            @Override
            public void handle(Object data, JsBridge.JsMessage jsMessage) {
                Logger.log("BluePayWebActivity", "paySuccess");
                returnResult(1, "");
                finish();
            }
        });
        webView.registerHandler("BluePayJS.payCancel", new JsBridge.JsHandler() {
            @Override
            public void handle(Object data, JsBridge.JsMessage jsMessage) {
                Logger.log("BluePayWebActivity", "payCancel");
                returnResult(3, "");
                finish();
            }
        });
        webView.registerHandler("BluePayJS.payFailed", new JsBridge.JsHandler() {
            @Override
            public void handle(Object data, JsBridge.JsMessage jsMessage) {
                Logger.log("BluePayWebActivity", "payFailed");
                returnResult(2, "");
                finish();
            }
        });
        // Loads the weburl extra stored by onCreate.
        webView.loadUrl(url);
    }

    /**
     * The caller package must declare an activity with this class name, because the intent names
     * it explicitly.
     */
    private void returnResult(int status, String msg) {
        Intent intent = new Intent();
        intent.setClassName(callerPackage, "asia.bluepay.paysdk.result.PayResultActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("code", toStatusString(status));
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    // UI view
    private Html5MerWebView webView;

    // data model:
    private String callerPackage = "";

    private String url;

    /**
     * NEW_TASK is added because the context may not be an activity; BluePayApi passes its stored
     * context. The caller's own package goes in the extras so the result returns to that app.
     */
    public static void launch(Context context, String weburl) {
        Intent intent = new Intent(context, BluePayWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pkg", context.getPackageName());
        intent.putExtra("weburl", weburl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWebView, because it looks up the web view by id.
        setContentView(BluePayResources.LayoutRes2.act_webpay);
        // This replaces the "" default and is null if the pkg extra is absent.
        callerPackage = getIntent().getStringExtra("pkg");
        url = getIntent().getStringExtra("weburl");
        setupWebView();
    }
}
