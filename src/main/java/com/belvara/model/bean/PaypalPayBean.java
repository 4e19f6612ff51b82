/*
 * Carries a boolean flag and a message text; flag is false and message null until set.
 */
package com.belvara.model.bean;

/**
 * Reply of PaypalPaymentRequest.
 */
public class PaypalPayBean {

    private boolean flag;
    private String message;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
