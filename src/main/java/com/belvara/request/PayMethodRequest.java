/*
 * Fetches the supported payment methods from "pay-method" with no parameters.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.SupportPayMethodBean;

public class PayMethodRequest extends BaseRequest<SupportPayMethodBean> {


    @Override
    protected int getRequestType() {
        // Returns the bare literal 10, which three other requests here share.
        return 10;
    }


    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "pay-method";
    }
}
