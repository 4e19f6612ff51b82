/*
 * Deletes a saved card, with the card id carried in the URL path rather than the body.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

/**
 * 删除银行卡
 */
public class DeleteCardRequest extends BaseRequest<OnlyMessageBean> {
  private String cardId = "";

  /**
   * @param cardId 银行卡编号
   */
  public DeleteCardRequest(String cardId) {
    this.cardId = cardId;
  }

  @Override public int getRequestType() {
    return DELETE;
  }

  @Override public String getParams() {
    // The body is empty. The id reaches the server only through getUrlName.
    return "";
  }

  @Override public String getUrlName() {
    // For cardId 42 the URL name is member/card/42.
    return "member/card/" + cardId;
  }
}
