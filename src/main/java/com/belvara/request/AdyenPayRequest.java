/*
 * Holds a saved card id, a security code and a statement number, and turns them into a JSON body
 * each time getParams is called.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.PayWithCVVResult;

import java.util.HashMap;
import java.util.Map;

public class AdyenPayRequest extends BaseRequest<PayWithCVVResult> {
  private long memberCardId;
  private String cvc;
  private String statementNo;

  public AdyenPayRequest(long memberCardId, String cvc, String statementNo) {

    this.memberCardId = memberCardId;
    this.cvc = cvc;
    this.statementNo = statementNo;
  }

  @Override protected int getRequestType() {
    // Returns the raw type code 11 rather than a named constant.
    return 11;
  }

  /**
   * memberCardId is a long, so Gson writes it as a JSON number, while cvc and statementNo are
   * written as strings.
   */
  @Override public String getParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("memberCardId", memberCardId);
    map.put("cvc", cvc);
    map.put("statementNo", statementNo);
    return new Gson().toJson(map);
  }

  @Override public String getUrlName() {
    return "member/adyen_pay";
  }
}
