/*
 * Wraps a list of FareReportRecordBean entries in one field that is stored and returned as given
 * and is null until set.
 */
package com.belvara.model.bean;

import java.util.List;

public class FareReportRecordListBean {

    private List<FareReportRecordBean> list;

    public List<FareReportRecordBean> getList() {
        return list;
    }

    public void setList(List<FareReportRecordBean> list) {
        this.list = list;
    }
}
