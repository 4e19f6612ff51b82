/*
 * Re-exposes the SDK's string, layout and view id resources through nested classes, which the
 * other classes use instead of R directly.
 */
package asia.bluepay.paysdk;

/**
 * Resource ids used by the SDK.
 */
public final class BluePayResources {

    /**
     * BluePayApi uses the client-not-found and invalid-client strings for its toasts.
     */
    public static final class StringRes2 {

        public static final int blue_pay_client_not_found = R.string.blue_pay_client_not_found;

        public static final int blue_pay_invalid_appsign = R.string.blue_pay_invalid_appsign;

        public static final int blue_pay_invalid_blueclient = R.string.blue_pay_invalid_blueclient;

        public static final int app_name = R.string.app_name;

        public static final int blue_pay_ver_too_low = R.string.blue_pay_ver_too_low;

    }

    public static final class LayoutRes2 {

        /**
         * Inflated by BluePayWebActivity and must contain the pay_webview view.
         */
        public static final int act_webpay = R.layout.act_webpay;

    }

    public static final class IdRes {

        /**
         * Cast to Html5MerWebView in BluePayWebActivity.setupWebView.
         */
        public static final int pay_webview = R.id.pay_webview;
    }

}
