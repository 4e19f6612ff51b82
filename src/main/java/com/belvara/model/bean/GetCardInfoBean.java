/*
 * Wraps the list of CardInfoBean cards in a single field, stored and returned as given and null
 * until set.
 */
package com.belvara.model.bean;

import java.util.List;

public class GetCardInfoBean {

    private List<CardInfoBean> list;

    public List<CardInfoBean> getList() {
        return list;
    }

    public void setList(List<CardInfoBean> list) {
        this.list = list;
    }
}
