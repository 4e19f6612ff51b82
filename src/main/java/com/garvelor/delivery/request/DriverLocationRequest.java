/*
 * POSTs an order number as JSON to v2/driverlocation to query the driver location for that order,
 * with the reply typed as DrivierLocationResult.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.garvelor.bean.DrivierLocationResult;

import java.util.HashMap;
import java.util.Map;

public class DriverLocationRequest extends BaseRequest<DrivierLocationResult> {

	private String orderNo;

	public DriverLocationRequest(String orderNo) {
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
		// This is the body's sole key, so "A1" becomes {"orderNo":"A1"}.
		map.put("orderNo", orderNo);
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/driverlocation";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
