/*
 * Holds the details of one PayPal payment and reports its stages to a PaypalCallback and, for the
 * server's verdict, to a PaypalResultListener. Callers set it up through the fluent setters, then
 * start an approval with requestVaultPay or createPaypalPayment, and both of these post the same
 * unavailable report to the main thread. A nonce passed to onNonce goes first to the callback. It
 * is then sent, with the amount, pay type and statement number, in a PaypalPaymentRequest whose
 * answer fans out to both listeners.
 */
package com.belvara.business.pay.newpayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belvara.R;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PaypalPayBean;
import com.belvara.request.PaypalNoPwdPayRequest;
import com.belvara.request.PaypalPaymentRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * One PayPal payment: the approval (vaulted or one-off) yields a Braintree nonce, which
 * PaypalPaymentRequest hands to the server. Without the PayPal SDK nothing yields a nonce, so a
 * started approval ends in onException and the payment stays unpaid.
 */
public class PaypalPayment {

    public interface PaypalCallback {
        void onNonce(PaymentMethodNonce nonce);

        void onCancel(int code, boolean handled);

        void onException(Exception e, boolean handled);

        void onPayResult(PaypalPayBean bean);

        void onError(int code, String message);
    }

    public interface PaypalResultListener {
        void onSuccessMessage(String message);

        void onFailMessage(String message);
    }

    private final Activity activity;
    private String amount;
    private int payType;
    private String statementNo;
    /**
     * When true, onNonce sends a PaypalNoPwdPayRequest with the nonce in addition to the payment
     * request.
     */
    private boolean useVault;
    private PaypalCallback callback;
    private PaypalResultListener resultListener;

    /**
     * Package-private, so instances are built inside this package, as PaypalHolder.initBraintree
     * does with the screen's activity.
     */
    PaypalPayment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only amount, payType and statementNo are kept, and these three go unchanged into the
     * PaypalPaymentRequest built in onNonce.
     */
    public PaypalPayment setPayInfo(String amount, int payType, String statementNo, String currency) {
        this.amount = amount;
        this.payType = payType;
        this.statementNo = statementNo;
        return this;
    }

    /** Starts the approval of a vaulted (no-password) PayPal payment. */
    public PaypalPayment requestVaultPay() {
        startApproval();
        return this;
    }

    public PaypalPayment setUseVault(boolean useVault) {
        this.useVault = useVault;
        return this;
    }

    /** Starts the approval of a one-off PayPal payment. */
    public PaypalPayment createPaypalPayment(Object request) {
        startApproval();
        return this;
    }

    public PaypalPayment setCallback(PaypalCallback callback) {
        this.callback = callback;
        return this;
    }

    public PaypalPayment setResultListener(PaypalResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    // Reported after the caller's fluent chain has set the callback.
    private void startApproval() {
        // Posting to the main looper keeps onException on the UI thread whichever thread started
        // the approval; handled is false and the message is the pay_paypal_unavailable string.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(new Exception(activity.getString(R.string.pay_paypal_unavailable)), false);
                }
            }
        });
    }

    /** Pays the statement with the nonce an approval yielded. */
    public void onNonce(PaymentMethodNonce nonce) {
        if (callback != null) {
            callback.onNonce(nonce);
        }
        if (useVault) {
            // This request has no response callback, so its answer is not awaited and the payment
            // request below is sent straight after it.
            new PaypalNoPwdPayRequest(nonce.getNonce(), null, null, null, null, null, null, null)
                    .excute(null, OnlyMessageBean.class);
        }
        new PaypalPaymentRequest(nonce.getNonce(), payType, amount, statementNo).excute(new ResponseCallback<PaypalPayBean>() {
            @Override
            public void onSuccess(PaypalPayBean data) {
                if (callback != null) {
                    callback.onPayResult(data);
                }
                if (resultListener != null) {
                    // The server's flag picks which listener method gets the message; onPayResult
                    // has already received the whole bean.
                    if (data.isFlag()) {
                        resultListener.onSuccessMessage(data.getMessage());
                    } else {
                        resultListener.onFailMessage(data.getMessage());
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    // A failure without a server answer reaches the callback as code 0 with an
                    // empty message, through the same onError used for server errors.
                    callback.onError(0, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        }, PaypalPayBean.class);
    }
}
