/*
 * Asks whether an ez-link statement has been paid, and puts statementNo into the query inside the
 * URL name.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.HasPaidBean;

public class HasPaidRequest extends BaseRequest<HasPaidBean> {

    private String statementNo;

    public HasPaidRequest(String statementNo) {
        this.statementNo = statementNo;
    }

    @Override
    protected int getRequestType() {
        // Returns the same bare literal 10 as BluePayBindUrlRequest, PayMethodRequest and
        // VipInfoRequest.
        return 10;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "ez-link/haspaid?statementNo=" + statementNo;
    }
}
