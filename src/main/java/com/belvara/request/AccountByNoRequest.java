/*
 * Builds a GET request for one member account. The account id goes straight into the URL path, no
 * body is sent, and PaymentBean is the result type.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.PaymentBean;

public class AccountByNoRequest extends BaseRequest<PaymentBean> {
    String accountId;

    public AccountByNoRequest(String accountId) {
        this.accountId = accountId;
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
        // A null accountId is concatenated as the literal text null.
        return "member/account/" + accountId;
    }
}
