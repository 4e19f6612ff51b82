/*
 * Describes the EZ-Link payment method as one lazily created shared instance. Its type is 18 and
 * its key is "ez_link". It has a localized title and small-icon, background and logo resources.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class EzLinkPayMethod extends BasePayMethod {
    private static EzLinkPayMethod instance;

    /**
     * Every caller gets the same object after the first call.
     */
    public static EzLinkPayMethod getInstance() {
        if (instance == null) {
            instance = new EzLinkPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public String getKey() {
        return "ez_link";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.ezlink);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.ezlink_icon;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.ezlink_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.ezlink_logo;
    }
}
