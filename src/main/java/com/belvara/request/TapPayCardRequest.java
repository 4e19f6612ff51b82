/*
 * Binds a card by sending a prime and a cardholder name under type code 11. The name is wrapped in
 * a separate CardHolder object set on the bind-card bean, so the JSON nests it instead of placing
 * it at top level.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.BindCardBean;
import com.belvara.model.bean.TapPayBindCardBean;

public class TapPayCardRequest extends BaseRequest<BindCardBean> {

  private String prime;
  private String cardholderName;

  public TapPayCardRequest(String prime, String cardholderName) {
    this.prime = prime;
    this.cardholderName = cardholderName;
  }

  @Override protected int getRequestType() {
    return 11;
  }

  @Override public String getParams() {
    // The bean is rebuilt from the stored fields on every call, so both values are read at send
    // time.
    Gson gson = new Gson();
    TapPayBindCardBean bean = new TapPayBindCardBean();
    bean.setPrime(prime);
    TapPayBindCardBean.CardHolder cardholder = new TapPayBindCardBean.CardHolder();
    cardholder.setName(cardholderName);
    bean.setCardholder(cardholder);
    return gson.toJson(bean);
  }

  @Override public String getUrlName() {
    return "tapPay/card";
  }
}
