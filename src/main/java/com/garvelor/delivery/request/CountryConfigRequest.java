/*
 * Fetches the delivery configuration for one country by POSTing its country code, passed through
 * PhoneCountryUtils.stripPlusSign, as JSON to v2/countryconfigdetail, with the reply typed as
 * DeliveryConfig.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.garvelor.bean.DeliveryConfig;

import java.util.HashMap;
import java.util.Map;

public class CountryConfigRequest extends BaseRequest<DeliveryConfig> {
	private String countryCode;

	public CountryConfigRequest(String countryCode) {
		super();
		this.countryCode = countryCode;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		Map map = new HashMap();
		// The field keeps the code exactly as given, and stripPlusSign runs here at send time.
		map.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/countryconfigdetail";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}
	
	/**
	 * This is the only request in these files that overrides needToastNetWorkException, and it
	 * returns false.
	 */
	@Override
	protected boolean needToastNetWorkException() {
		return false;
	}

}
