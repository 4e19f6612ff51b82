package com.belvara.utils.b;

import android.app.Activity;

import com.google.gms.sphere.sauth.SphereApi;

/**
 * Opens a red envelope in the Sphere wallet (or its web page when the wallet is not installed).
 */
public class SpherePayment {

    // The wallet is told who claims it by the full phone number (prefix + number).
    public static void openRedEnvelope(Activity activity, String phone, String prefix, String amount) {
        SphereApi.createInstance().openRedEnvelope(activity, (prefix == null ? "" : prefix) + phone, amount);
    }
}
