/*
 * Sends a deposit request under type code 13. Invoice details are attached only when UserSession
 * reports a Taiwan session.
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.InvoiceHandleWayBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.UserSession;

public class InvoiceDepositRequest extends BaseRequest<OnlyMessageBean> {

  private InvoiceHandleWayBean invoice;

  public InvoiceDepositRequest(InvoiceHandleWayBean invoice) {
    this.invoice = invoice;
  }

  @Override protected int getRequestType() {
    return 13;
  }

  @Override public String getParams() {
    ArrayMap<String, InvoiceHandleWayBean> map = new ArrayMap<>();
    //只有台湾发票才提交数据
    if (UserSession.isTaiwan()) {
      map.put("invoice", invoice);
    } else {
      // With Gson's default settings a null map value is omitted, so outside Taiwan the body
      // serializes to {}.
      map.put("invoice", null);
    }
    return new Gson().toJson(map);
  }

  @Override public String getUrlName() {
    return "member/deposit-balance";
  }
}
