/*
 * Describes the KCP card payment method as one lazily created shared instance. Its type is 17 and
 * its key is "kcp_creditcard". It has a localized title and small-icon, background and logo
 * resources.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class KcpPayMethod extends BasePayMethod {
    private static KcpPayMethod instance;

    /**
     * Builds the instance only on the first call and reuses it afterwards.
     */
    public static KcpPayMethod getInstance() {
        if (instance == null) {
            instance = new KcpPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public String getKey() {
        return "kcp_creditcard";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.payMethod_KCP);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.kcp_new_icon;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.kcp_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.kcp_new_payment_ic;
    }
}
