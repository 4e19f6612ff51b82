/*
 * Loads one order's details by POSTing its order number as JSON to v2/senderorderdetail, with the
 * reply typed as DeliveryOrderDetail.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.garvelor.bean.DeliveryOrderDetail;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailRequest extends
		BaseRequest<DeliveryOrderDetail> {
	private String orderNo;

	public OrderDetailRequest(String orderNo) {
		super();
		this.orderNo = orderNo;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		Map map = new HashMap();
		// orderNo is the only key and is fixed at construction, so another order needs a new
		// instance.
		map.put("orderNo", orderNo);
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/senderorderdetail";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
