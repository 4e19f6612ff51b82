/*
 * Carries the single message text of the reply; it stays null until setMessage is called.
 */
package com.belvara.model.bean;

/**
 * Reply of SendResetCodeRequest.
 */
public class VerificationCodeBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
