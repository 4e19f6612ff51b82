/*
 * Marks a saved card as the default by PUT, carrying the id only in the path.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

/**
 * 设置默认支付银行卡
 */
public class SetDefaultCardRequest extends BaseRequest<OnlyMessageBean> {
  private String cardId = "";

  /**
   * @param cardId 银行卡编号
   */
  public SetDefaultCardRequest(String cardId) {
    this.cardId = cardId;
  }

  @Override public int getRequestType() {
    return PUT;
  }

  @Override public String getParams() {
    return "";
  }

  @Override public String getUrlName() {
    // For cardId 42 this yields member/card/default/42, and the body stays empty.
    return "member/card/default/" + cardId;
  }
}
