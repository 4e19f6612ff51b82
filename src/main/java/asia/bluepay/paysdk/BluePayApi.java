/*
 * Holds a single shared SDK instance that checks the merchant app with a gateway once and then
 * sends each order to the wallet app or to a web page. init2 stores the context and merchant id,
 * builds the request queue and a main-thread handler, and starts the check. updateStatus turns its
 * response into status 2 (valid) or 3 (invalid). pay drops orders when invalid, parks one in
 * pendingOrder while a check runs, starts a new check while still unchecked, or forwards to
 * payWithClient. The checking flag prevents overlapping checks, and every listener clears it
 * before payPending handles the parked order.
 */
package asia.bluepay.paysdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import asia.bluepay.paysdk.util.Logger;
import asia.bluepay.paysdk.util.PackageUtils;
import asia.bluepay.paysdk.net.toolbox.JsonRequest;
import asia.bluepay.paysdk.net.toolbox.RequestQueueFactory;
import asia.bluepay.paysdk.net.RequestError;
import asia.bluepay.paysdk.net.RequestQueue;
import asia.bluepay.paysdk.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android Api Provider.
 */
public enum BluePayApi {

    /**
     * Sigleton
     */
    Instance;

    /**
     * Stored by init2 and used for toasts, intents and package lookups. It is null until init2
     * runs.
     */
    private Context context;

    private String merchantId;

    private RequestQueue requestQueue;

    // 1: not checked yet, 2: valid app, 3: invalid app
    private int status = 1;
    /**
     * Set under the lock by the first init2 call. Later calls return early, so the first context
     * and merchant id stick.
     */
    private boolean initialized;
    /**
     * Set when a check is queued and cleared by every listener, on success or error. It is
     * volatile so listener writes are seen without the lock.
     */
    private volatile boolean checking;
    /**
     * Bound to the main looper, so messageCallback shows its toasts on the UI thread whichever
     * thread posts the message.
     */
    private Handler handler;
    /**
     * Holds at most one order waiting for a running check. A later pay call replaces it.
     */
    private Order pendingOrder;

    /**
     * Message 1 shows the client-not-found toast and message 2 the invalid-client toast. Only
     * message 1 is posted in this file.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, BluePayResources.StringRes2.blue_pay_client_not_found, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, BluePayResources.StringRes2.blue_pay_invalid_blueclient, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    };

    /** The merchant check's host: the setting belvara.bluepay.url, else the gateway's own. */
    private static String gatewayUrl() {
        return System.getProperty("belvara.bluepay.url", "https://gateway.example");
    }

    /**
     * Returns without queuing anything while a check is running, so the given listeners are then
     * never called.
     */
    private void sendInitRequest(Response.ResponseListener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        if (checking) {
            Logger.log("BluePayApi", "check,but is checking now,return");
            return;
        }
        Logger.log("BluePayApi", "check");
        // Raised before the request is queued, so a pay call made in the meantime parks its order
        // instead of starting a second check.
        checking = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("api", 1);
            jsonObject.put("version", 1);
            jsonObject.put("packageName", context.getPackageName());
            jsonObject.put("packageSign", PackageUtils.getSignature(context, context.getPackageName()));
            jsonObject.put("platform", "android");
            jsonObject.put("imei", PackageUtils.getDeviceId(context));
            jsonObject.put("androidId", PackageUtils.getDeviceId(context));
            Logger.log("BluePayApi", "params=" + jsonObject);
        } catch (JSONException ignored) {
        }
        JsonRequest jsonRequest = new JsonRequest(1, gatewayUrl() + "/codepay/sdkInit", jsonObject, responseListener, errorListener);
        requestQueue.add(jsonRequest);
    }

    /**
     * Listener for the check started by init2. It records the result, clears the flag, and then
     * pays any order parked during the check.
     */
    private final Response.ResponseListener<JSONObject> checkResponseListener = new Response.ResponseListener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Logger.log("BluePayApi", "onResponse-d,resp=" + jsonObject + ",thread=" + Thread.currentThread().getName());
            updateStatus(jsonObject);
            // Cleared only after updateStatus, so a pay call that sees checking false also sees
            // the new status.
            checking = false;
            payPending();
        }
    };
    /**
     * On error the status stays 1, so the next pay starts a fresh check. A parked order is
     * dropped, because payPending only pays at status 2.
     */
    final Response.ErrorListener checkErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(RequestError radioError) {
            Logger.log("BluePayApi", "onErrorResponse-d,error=" + radioError + ",thread=" + Thread.currentThread().getName());
            checking = false;
            payPending();
        }
    };

    public synchronized void init2(Context context, String merchantId) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.merchantId = merchantId;
        this.context = context;
        this.requestQueue = RequestQueueFactory.newRequestQueue(context);
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        Log.d("BluePayApi", "init: url=" + gatewayUrl());

        // Starting the check here usually settles the status before the first pay call.
        sendInitRequest(checkResponseListener, checkErrorListener);
    }

    /**
     * 决定是否调起钱包客户端
     */
    public synchronized void pay(final Order order) {
        // pay is valid only after init2.
        if (!initialized) {
            throw new IllegalStateException("please call init() to init bluepay sdk first");
        }

        // Once invalid, every order is ignored apart from a debug log.
        if (status == 3) {
            Log.d("BluePayApi", "invalid app!");
            return;
        }
        if (status == 1) {
            // A check is already running, so this order waits for payPending.
            if (checking) {
                pendingOrder = order;
                return;
            }
            // No check is running, for example because the init check failed. This order is paid
            // from the success listener once status becomes 2, and the error listener drops it.
            sendInitRequest(new Response.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Logger.log("BluePayApi", "onResponse,resp=" + jsonObject + ",thread=" + Thread.currentThread().getName());
                    updateStatus(jsonObject);
                    checking = false;
                    if (status == 2) {
                        payWithClient(order);
                    }
                    // This also pays an order parked by another pay call during this check.
                    payPending();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError radioError) {
                    Logger.log("BluePayApi", "onErrorResponse,error=" + radioError + ",thread=" + Thread.currentThread().getName());
                    checking = false;
                    payPending();
                }
            });
            return;
        }
        payWithClient(order);
    }

    /**
     * Opens a fixed wallet activity with a deep link that carries the order id, this app's package
     * and fromScheme=1. NEW_TASK is added because the stored context need not be an activity.
     */
    private void payWithClient(Order order) {
        Logger.log("BluePayApi", "postOrder,order=" + order);
        if (!checkClientAvailable(order)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("asia.bluepay.client", "asia.bluepay.client.business.module.login.FirstActivity");
        Uri uri = Uri.parse("bluewallet://pay.bluepay").buildUpon()
                .appendQueryParameter("orderId", order.getOrderId())
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("fromScheme", "1")
                .build();
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Posts message 1 so the main-thread handler shows the client-not-found toast.
            handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Returns true only if the wallet is installed with version code at least 404005. Otherwise it
     * opens the order url in BluePayWebActivity and returns false; for example, version 404004
     * gets the web page.
     */
    private boolean checkClientAvailable(Order order) {
        boolean available;
        if (!PackageUtils.isInstalled(context, "asia.bluepay.client")) {
            BluePayWebActivity.launch(context, order.getUrl());
            available = false;
        } else {
            int versionCode = PackageUtils.getVersionCode(context, "asia.bluepay.client");
            Logger.log("BluePayApi", "versioncode=" + versionCode);
            if (versionCode < 404005) {
                BluePayWebActivity.launch(context, order.getUrl());
                available = false;
            } else {
                available = true;
            }
        }
        return available;
    }

    /**
     * Takes and clears the parked order under the lock, so it is handled at most once. It is paid
     * only when the status is 2 and otherwise discarded.
     */
    private synchronized void payPending() {
        Order order = pendingOrder;
        pendingOrder = null;
        if (order != null && status == 2) {
            payWithClient(order);
        }
    }

    /**
     * Any status field other than "BC200", including a missing one, gives 3. New checks start only
     * while the status is 1, so 2 or 3 is final.
     */
    private synchronized void updateStatus(JSONObject json) {
        if ("BC200".equals(json.optString("status"))) {
            status = 2;
        } else {
            status = 3;
        }
    }
}
