/*
 * Describes the PayPal payment method as one lazily created shared instance. Its type is 2 and its
 * key is "paypal". It has a localized title and small-icon, background and logo resources.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class PaypalPayMethod extends BasePayMethod {
    private static PaypalPayMethod instance;

    /**
     * The same object is returned to every caller after the first call.
     */
    public static PaypalPayMethod getInstance() {
        if (instance == null) {
            instance = new PaypalPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getKey() {
        return "paypal";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.add_card_PayPal);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.paypal_icon;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.paypal_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.paypal_list_icon;
    }
}
