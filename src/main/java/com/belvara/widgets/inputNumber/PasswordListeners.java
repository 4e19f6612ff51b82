/*
 * Groups the callbacks GridPasswordView calls on each text change and when the text reaches its
 * full length.
 */
package com.belvara.widgets.inputNumber;

/**
 * Listeners of GridPasswordView.
 */
public interface PasswordListeners {

    interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
