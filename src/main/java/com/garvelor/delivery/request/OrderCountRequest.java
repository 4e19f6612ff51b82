/*
 * POSTs to v2/userordernum with an empty params string and types the reply as DeliveryOrderCount.
 * It is the only one of these requests that keeps the inherited isRepeat.
 */
package com.garvelor.delivery.request;

import com.belvara.callback.BaseRequest;
import com.garvelor.bean.DeliveryOrderCount;

public class OrderCountRequest extends BaseRequest<DeliveryOrderCount>{

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		return "";
	}

	@Override
	public String getUrlName() {
		return "v2/userordernum";
	}

}
