/*
 * Sends a recharge under type code 13, serializing the whole RechargeInfo object as the body.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.RechargeInfo;

public class RechargeAmountRequest extends BaseRequest<PaymentBean> {
  private RechargeInfo rechargeInfo;

  public RechargeAmountRequest(RechargeInfo rechargeInfo) {
    this.rechargeInfo = rechargeInfo;
  }

  @Override public int getRequestType() {
    return 13;
  }

  @Override public String getParams() {
    // Gson writes the object's non-null fields, with their field names as keys. A null
    // rechargeInfo serializes to the text null.
    return new Gson().toJson(rechargeInfo);
  }

  @Override public String getUrlName() {
    return "member/amount";
  }
}
