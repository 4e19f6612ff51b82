package com.belvara.business.pay.newpayment;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Keeps the screen's PayPal (Braintree) session: one PaypalPayment per client token.
 */
public class PaypalHolder {

    private final Activity activity;
    private PaypalPayment payment;

    public PaypalHolder(Activity activity) {
        this.activity = activity;
    }

    public PaypalHolder getPaypal() {
        return this;
    }

    /** A payment set up with the server's client token, null when there is no token. */
    public PaypalPayment initBraintree(String clientToken) {
        if (TextUtils.isEmpty(clientToken) || activity.isFinishing()) {
            return null;
        }
        payment = new PaypalPayment(activity);
        return payment;
    }

    public void reset() {
        payment = null;
    }
}
