/*
 * Queries the deposit refund commission settings with a parameterless GET to
 * "member/queryCommissionMessage", decoded into DepositRefundPoundageConfigBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.DepositRefundPoundageConfigBean;

public class CommissionMessageRequest extends BaseRequest<DepositRefundPoundageConfigBean> {

    /**
     * The constructor takes no input, and the request holds no state.
     */
    public CommissionMessageRequest() {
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
        return "member/queryCommissionMessage";
    }


}
