/*
 * Builds a GET request for one statement's details. The statement number travels as a URL query
 * parameter, and getParams returns an empty string.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserTransactionDetailsBean;

public class AccountDetailsRequest extends BaseRequest<UserTransactionDetailsBean> {
    private String statementNo = "";

    public AccountDetailsRequest(String statementNo) {
        this.statementNo = statementNo;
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
        // The constructor always overwrites the empty default, so a null argument is concatenated
        // as the text null.
        return "member/accounts/details?statementNo=" + statementNo;
    }
}
