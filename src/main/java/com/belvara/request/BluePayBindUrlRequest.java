/*
 * Fetches the BluePay binding URL from "bluePay/bandUrl" with no parameters.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.BluePayBindUrlBean;

public class BluePayBindUrlRequest extends BaseRequest<BluePayBindUrlBean> {


    /**
     * The type is the bare literal 10 rather than a named constant; PayMethodRequest,
     * HasPaidRequest and VipInfoRequest return the same literal.
     */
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
        return "bluePay/bandUrl";
    }
}
