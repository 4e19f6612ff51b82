/*
 * Fetches the member's coupon list with a parameterless GET to "member/coupon/list", decoded into
 * CouponsListBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.CouponsListBean;

public class CouponListRequest extends BaseRequest<CouponsListBean> {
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
        return "member/coupon/list";
    }
}
