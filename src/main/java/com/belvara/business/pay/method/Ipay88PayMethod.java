/*
 * Describes the iPay88 payment method as one lazily created shared instance. Its type is 19 and
 * its key is "ipay88". It has a localized title and small-icon, background and logo resources.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class Ipay88PayMethod extends BasePayMethod {
    private static Ipay88PayMethod instance;

    /**
     * Builds the instance only on the first call and reuses it afterwards.
     */
    public static Ipay88PayMethod getInstance() {
        if (instance == null) {
            instance = new Ipay88PayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public String getKey() {
        return "ipay88";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.ipay_88);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.ipay_ee_icon;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.ipay_ee_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.ipay_ee_logo;
    }
}
