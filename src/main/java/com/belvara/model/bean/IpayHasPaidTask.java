/*
 * Request whose URL asks the ipay/haspaid endpoint about one statement and whose result is typed
 * as HasPaidBean.
 */
package com.belvara.model.bean;

import com.belvara.callback.BaseRequest;

public class IpayHasPaidTask extends BaseRequest<HasPaidBean>{
    private String params;
    public IpayHasPaidTask(String params) {
        this.params=params;
    }

    @Override
    protected int getRequestType() {
        return 10;
    }

    @Override
    public String getParams() {
        // The body is empty, because the statement number travels only in the URL built by
        // getUrlName.
        return "";
    }

    @Override
    public String getUrlName() {
        // params is appended verbatim, so for example the value A1 gives
        // ipay/haspaid?statementNo=A1.
        return "ipay/haspaid?statementNo="+params;
    }
}
