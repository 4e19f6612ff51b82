/*
 * POSTs a JSON object holding only the order number to v2/sendercancelorder, asking for that
 * order's cancellation, with the reply typed as CancelOrderResult.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.garvelor.bean.CancelOrderResult;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderRequest extends BaseRequest<CancelOrderResult> {

	private String orderNo;

	public CancelOrderRequest(String orderNo) {
		super();
		this.orderNo = orderNo;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		// Each call builds a new map and Gson instance, so repeated getParams calls rebuild the
		// same body.
		Map map = new HashMap();
		map.put("orderNo", orderNo);
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/sendercancelorder";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
