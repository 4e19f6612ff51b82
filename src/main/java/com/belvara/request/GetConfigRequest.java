/*
 * Fetches the member configuration with a plain GET and parses the reply as FbAccountStatusBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.FbAccountStatusBean;

public class GetConfigRequest extends BaseRequest<FbAccountStatusBean> {
    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        // Sends no query string and no body.
        return "";
    }

    @Override
    public String getUrlName() {
        return "member/config";
    }
}
