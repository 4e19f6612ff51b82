/*
 * Queries the result for one statement. The statement number goes in the URL query, the body is
 * empty, and PaymentBean is the result type.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.PaymentBean;

public class BluePayResultRequest extends BaseRequest<PaymentBean> {
    private String statementNo;

    public BluePayResultRequest(String statementNo) {
        this.statementNo = statementNo;
    }


    @Override
    protected int getRequestType() {
        // Returns the raw request-type code 10 rather than a named constant.
        return 10;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "bluePay/result?statementNo=" + statementNo;
    }
}
