/*
 * Holds one page of delivery orders together with the total page count, as a plain bean.
 */
package com.garvelor.bean;

import java.util.List;

/**
 * One page of delivery orders (v2/userorderlist).
 */
public class OrderListBean {

    private int pages;
    /**
     * Null until set.
     */
    private List<DeliveryOrderBean> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<DeliveryOrderBean> getList() {
        return list;
    }

    public void setList(List<DeliveryOrderBean> list) {
        this.list = list;
    }
}
