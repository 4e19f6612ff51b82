package com.belvara.model.bean;

/**
 * Reply of AppAuthorityRequest: the merchant app that asks to use the account.
 */
public class AuthInfoBean {
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
