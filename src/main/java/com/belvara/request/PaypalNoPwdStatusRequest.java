/*
 * Queries the member's password-free payment status with no params, using the raw request type
 * code 10.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.QueryPaypalNoPwdBean;

/**
 * 获取用户的 paypal 免密支付状态
 */
public class PaypalNoPwdStatusRequest extends BaseRequest<QueryPaypalNoPwdBean> {
  @Override protected int getRequestType() {
    return 10;
  }

  @Override public String getParams() {
    return "";
  }

  @Override public String getUrlName() {
    return "member/validPaypalNoPwdStatus";
  }
}
