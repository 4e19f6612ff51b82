package com.belvara.model.bean;

import java.util.List;

/**
 * The activities of the member's country (activity/activities).
 */
public class UserActivityList {

    private List<UserActivityBean> list;

    public List<UserActivityBean> getList() {
        return list;
    }

    public void setList(List<UserActivityBean> list) {
        this.list = list;
    }
}
