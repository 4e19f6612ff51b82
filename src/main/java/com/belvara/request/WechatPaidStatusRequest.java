/*
 * Checks a statement through wechat/haspaid with the statement number as a query parameter and an
 * empty body. Like BluePayResultRequest, it uses the raw request-type code 10.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

public class WechatPaidStatusRequest extends BaseRequest<OnlyMessageBean> {
    private String statementNo;

    public WechatPaidStatusRequest(String statementNo) {
        this.statementNo = statementNo;
    }


    @Override
    protected int getRequestType() {
        return 10;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "wechat/haspaid?statementNo=" + statementNo;
    }
}
