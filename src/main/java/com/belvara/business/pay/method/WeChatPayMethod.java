/*
 * Describes the WeChat Pay payment method as one lazily created shared instance. Its type is 10
 * and its key is "WeChatPay". It has a localized title and small-icon, background and logo
 * resources.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;

public class WeChatPayMethod extends BasePayMethod {
    private static WeChatPayMethod instance;

    /**
     * The same object is returned to every caller after the first call.
     */
    public static WeChatPayMethod getInstance() {
        if (instance == null) {
            instance = new WeChatPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public String getKey() {
        return "WeChatPay";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.payType_weixin);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.weixin_ic_small;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.weixin_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.weixin_icon;
    }
}
