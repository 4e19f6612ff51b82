/*
 * Provides the defaults that each concrete payment method inherits: no option list, a stored
 * selected option, and a selection call that does nothing.
 */
package com.belvara.business.pay.method;

import java.util.ArrayList;

public abstract class BasePayMethod implements PayMethod {

    protected PayMethodOption selectedOption;

    @Override
    public ArrayList<PayMethodOption> getOptions() {
        return null;
    }

    @Override
    public PayMethodOption getSelectedOption() {
        return selectedOption;
    }

    @Override
    public void selectOption(String value) {

    }
}
