/*
 * Sends a sender's cancellation reason as a POST JSON body to v2/sendercancelorderreason: the
 * order number, an integer reason code and optional free text, built into a map and serialized by
 * Gson.
 */
package com.garvelor.delivery.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderReasonRequest extends BaseRequest<OnlyMessageBean> {

	private String orderNo;
	private int cancelReason;
	private String otherReason;

	public CancelOrderReasonRequest(String orderNo, int cancelReason, String otherReason) {
		super();
		this.orderNo = orderNo;
		this.cancelReason = cancelReason;
		this.otherReason = otherReason;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		Map map = new HashMap();
		map.put("orderNo", orderNo);
		map.put("cancelReason", cancelReason);
		// Null or empty text leaves out the otherReason key, so ("A1", 2, "") sends only orderNo
		// and cancelReason 2.
		if(!TextUtils.isEmpty(otherReason))map.put("otherReason", otherReason);
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/sendercancelorderreason";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
