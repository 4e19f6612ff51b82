/*
 * Fetches the issuers supported for a payment method with a GET to "adyen/hpp/issuer".
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.SupportIssuerBean;

public class IssuerListRequest extends BaseRequest<SupportIssuerBean> {
    /**
     * 支付类型
     */
    private int payMethod;

    public IssuerListRequest(int payMethod) {
        this.payMethod = payMethod;
    }

    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // The method id goes out as an integer query value; for example, payMethod 3 gives
        // "?payMethod=3".
        return "?payMethod=" + payMethod;
    }

    @Override
    public String getUrlName() {
        return "adyen/hpp/issuer";
    }
}
