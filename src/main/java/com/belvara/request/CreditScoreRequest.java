package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserCreditScoreBean;

/**
 * Fetches credit score entries with a GET to "member/credits?". Call setRange before sending to
 * supply the two query values.
 */
public class CreditScoreRequest extends BaseRequest<UserCreditScoreBean> {

    private int start;
    private int negative;

    @Override
    public int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // Without a setRange call, both ints keep their default of 0, which gives
        // "start=0&negative=0".
        return "start=" + start + "&negative=" + negative;
    }

    public void setRange(int start, int negative) {
        this.start = start;
        this.negative = negative;
    }

    @Override
    public String getUrlName() {
        // The URL name ends in "?", and getParams supplies the query without one.
        return "member/credits?";
    }
}
