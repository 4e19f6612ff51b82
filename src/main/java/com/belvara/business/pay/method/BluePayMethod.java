/*
 * Describes the BluePay payment method as one lazily created shared instance. Its type is 11 and
 * its key is "BluePay". It supplies a localized title and three image resources: a small icon, a
 * background and a logo.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class BluePayMethod extends BasePayMethod {
    private static BluePayMethod instance;
    public static String clientPackage = "asia.bluepay.client";

    public static BluePayMethod getInstance() {
        if (instance == null) {
            instance = new BluePayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public String getKey() {
        return "BluePay";
    }

    /**
     * Looks the title up through SpanTextUtils on each call instead of caching it.
     */
    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.blue_pay);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.blue_pay_ic_small;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.payment_bluepay_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.ic_blue_pay;
    }
}
