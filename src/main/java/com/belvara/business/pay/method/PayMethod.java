/*
 * Declares what every payment method exposes: a type, key, title, image resources, optional
 * sub-choices and the selected one.
 */
package com.belvara.business.pay.method;

import java.util.ArrayList;

public interface PayMethod {
    int getType();
    String getKey();
    String getTitle();
    int getSmallIconRes();
    int getBackgroundRes();
    int getLogoRes();

    ArrayList<PayMethodOption> getOptions();

    PayMethodOption getSelectedOption();

    void selectOption(String value);

    /**
     * Options are payment methods themselves, with a value and a display name added.
     */
    interface PayMethodOption extends PayMethod {
        String getValue();
        String getDisplayName();
    }
}
