/*
 * Describes the balance payment method as one lazily created shared instance. Its type is 4 and
 * its key is "balance". Only a small icon is supplied; the title is empty, and background and logo
 * are 0, which means no resource.
 */
package com.belvara.business.pay.method;

import com.belvara.R;

public class BalancePayMethod extends BasePayMethod {
    private static BalancePayMethod instance;

    /**
     * Creates the instance on the first call, then returns that same object on every later call.
     */
    public static BalancePayMethod getInstance() {
        if (instance == null) {
            instance = new BalancePayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getKey() {
        return "balance";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.ic_balance;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public int getLogoRes() {
        return 0;
    }


}
