/*
 * Fetches the member's card details with a parameterless GET to "member/card", decoded into
 * GetCardInfoBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.GetCardInfoBean;

/**
 * Description:获取用户的卡片详细信息
 */
public class CardInfoRequest extends BaseRequest<GetCardInfoBean> {
    @Override
    public int getRequestType() {
        return GET;
    }


    /**
     * The request needs no input, so no query text is returned.
     */
    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "member/card";
    }


}
