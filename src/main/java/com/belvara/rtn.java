/*
 * Receives the payment library's result intent, turns its status and extras into a success, cancel
 * or error call on the stored callback, and finishes at once. A caller must set the callback
 * before starting the payment, and each callback receives at most one outcome.
 */
package com.belvara;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvara.model.bean.PaymentBean;

/**
 * The activity the EZ-Link library (mgglib LoadingActivity) returns to as "<package>.rtn"; it hands
 * the outcome to the callback the payment set and closes.
 */
public class rtn extends Activity {

    public interface PaymentCallback {
        void onSuccess(PaymentBean paymentBean);

        void onCancel(String statementNo);

        void onError(String errMsg);
    }

    /**
     * Static, so only one payment can wait at a time; a later setPaymentCallback replaces an
     * earlier one.
     */
    private static PaymentCallback paymentCallback;

    public static void setPaymentCallback(PaymentCallback callback) {
        paymentCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        // The activity finishes right after handing over the result, so it never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        // Cleared before use, so a second result intent finds null and is dropped instead of
        // notifying the callback twice.
        PaymentCallback callback = paymentCallback;
        paymentCallback = null;
        if (callback == null || intent == null) {
            return;
        }
        String status = intent.getStringExtra("MGGStatus");
        String transactionId = intent.getStringExtra("transactionID");
        // Only status "20000" counts as success; the library's own transaction id goes into
        // transactionID and the app's id into statementNo.
        if ("20000".equals(status)) {
            PaymentBean bean = new PaymentBean();
            bean.setTransactionID(intent.getStringExtra("MGGtxnID"));
            bean.setStatementNo(transactionId);
            bean.setAmount(intent.getStringExtra("finalamount"));
            bean.setActualAmount(intent.getStringExtra("originalamount"));
            callback.onSuccess(bean);
        } else if ("60005".equals(status) || "40701".equals(status)) {
            // 60005: the user left the payment, 40701: the user cancelled the NFC wait
            callback.onCancel(transactionId);
        } else {
            // Any other status, including a missing one, goes to onError; a null status is shown
            // as the text "null".
            callback.onError(getString(R.string.pay_ezlink_failed, String.valueOf(status)));
        }
    }
}
