/*
 * Requests a deposit refund under type code 13 with an empty body. No arguments are needed, and
 * the reply is parsed as RefundDepositBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.RefundDepositBean;

public class RefundDepositRequest extends BaseRequest<RefundDepositBean> {

  @Override public int getRequestType() {
    return 13;
  }

  @Override public String getParams() {
    return "";
  }

  @Override public String getUrlName() {
    return "member/refund";
  }
}
