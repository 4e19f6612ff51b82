/*
 * Holds a single bind URL string behind a plain getter and setter.
 */
package com.belvara.model.bean;

public class BluePayBindUrlBean {
    private String bindUrl;

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }
}
