/*
 * Fetches the member's VIP information from "member/vip" with no parameters.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserVipInfo;

/**
 * Description:获取用户的会员信息
 */
public class VipInfoRequest extends BaseRequest<UserVipInfo>{
    @Override
    protected int getRequestType() {
        // Returns the bare literal 10, as BluePayBindUrlRequest, HasPaidRequest and
        // PayMethodRequest do.
        return 10;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "member/vip";
    }
}
