/*
 * Describes the direct e-banking payment method as one lazily created shared instance. Its type is
 * 14 and its key is "directEbanking". It gives a localized title plus a small icon, a background
 * and a logo.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class DirectEbankingPayMethod extends BasePayMethod {
    private static DirectEbankingPayMethod instance;

    public static DirectEbankingPayMethod getInstance() {
        if (instance == null) {
            instance = new DirectEbankingPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public String getKey() {
        return "directEbanking";
    }

    /**
     * Fetched from string resources on each call, so the title follows the current language.
     */
    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.direct_e_banking);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.ic_pay_ditect_e_banking;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.e_banking_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.e_banking_icon;
    }
}
