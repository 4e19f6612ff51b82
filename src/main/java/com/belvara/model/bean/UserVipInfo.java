package com.belvara.model.bean;

import java.util.List;

/**
 * Whether the member holds a VIP club card, and the club cards offered; kept in preferences as JSON.
 */
public class UserVipInfo {

    private boolean vip;
    private List<ActivityVIPBean> list;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public List<ActivityVIPBean> getList() {
        return list;
    }
}
