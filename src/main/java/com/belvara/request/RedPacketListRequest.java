/*
 * Fetches a page of shared red packets, with the page number built into the URL name.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.RedPacketListBean;

/**
 * Description: 获取分享红包的列表
 */
public class RedPacketListRequest extends BaseRequest<RedPacketListBean> {
    private int pageNum = 1;

    public RedPacketListRequest(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Lets one instance be reused for the next page; the field defaults to 1, but the constructor
     * always overwrites it.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "red-packet/list?pageNum=" + pageNum;
    }
}
