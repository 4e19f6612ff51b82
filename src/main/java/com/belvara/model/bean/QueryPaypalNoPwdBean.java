/*
 * Holds the on/off flag and the clientToken as plain fields; flag defaults to false and the token
 * to null, so an unset reply reads as off.
 */
package com.belvara.model.bean;

/**
 * Whether PayPal pay-without-password is on, and the client token.
 */
public class QueryPaypalNoPwdBean {

    private boolean flag;
    private String clientToken;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }
}
