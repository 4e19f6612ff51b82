/*
 * Requests one page of the order list by POSTing orderType, pageNo and a fixed pageSize as JSON to
 * v2/userorderlist. setPageNo lets one instance be reused to fetch later pages.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.garvelor.bean.OrderListBean;

import java.util.HashMap;
import java.util.Map;

public class OrderListRequest extends
		BaseRequest<OrderListBean> {
	private int orderType;
	private int pageNo;
	/**
	 * No setter exists, so every page asks for 16 items; for example, pageNo 3 sends pageSize 16.
	 */
	private int pageSize = 16;

	public OrderListRequest(int orderType, int pageNo) {
		super();
		this.orderType = orderType;
		this.pageNo = pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		Map map = new HashMap();
		map.put("orderType", orderType);
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/userorderlist";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
