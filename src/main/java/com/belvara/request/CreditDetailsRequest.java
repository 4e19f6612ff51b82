/*
 * Fetches one credit record's details with a GET, and builds its query into the URL name.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.CreditDetailsBean;

public class CreditDetailsRequest extends BaseRequest<CreditDetailsBean> {

    private String creditId;


    public CreditDetailsRequest(String creditId) {
        this.creditId = creditId;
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
        // creditId is concatenated as given, and getParams stays empty because the query already
        // lives here.
        return "member/credits/details?creditId=" + creditId;
    }
}
