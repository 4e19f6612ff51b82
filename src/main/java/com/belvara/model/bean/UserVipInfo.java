package com.belvara.model.bean;

/**
 * Whether the member holds a VIP club card; kept in preferences as JSON.
 */
public class UserVipInfo {

    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
