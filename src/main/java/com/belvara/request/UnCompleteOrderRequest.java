/*
 * Fetches uncompleted order status with a parameterless GET, parsing the reply as
 * QueryOrderStatusBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.QueryOrderStatusBean;

public class UnCompleteOrderRequest extends BaseRequest<QueryOrderStatusBean> {
  @Override public int getRequestType() {
    return GET;
  }

  @Override public String getParams() {
    return "";
  }

  @Override public String getUrlName() {
    return "order/unComplete";
  }
}
