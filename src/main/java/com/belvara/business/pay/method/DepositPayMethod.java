/*
 * Describes the deposit payment method as one lazily created shared instance with type 5 and key
 * "deposit". It provides only a small icon; the title is empty, and background and logo are 0.
 */
package com.belvara.business.pay.method;

import com.belvara.R;

public class DepositPayMethod extends BasePayMethod {
    private static DepositPayMethod instance;

    public static DepositPayMethod getInstance() {
        if (instance == null) {
            instance = new DepositPayMethod();
        }
        return instance;
    }


    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getKey() {
        return "deposit";
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * This is the only image this method supplies.
     */
    @Override
    public int getSmallIconRes() {
        return R.mipmap.pay_method_deposit_small_ic;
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
