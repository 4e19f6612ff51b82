/*
 * Asks for a delivery price by POSTing the packet weight id, send time, current country code and
 * both addresses as JSON to v2/calprice, with the reply typed as OrderCostResult. The keys match
 * SendPacketRequest's without phones, postal codes, packet type, value or remark.
 */
package com.garvelor.delivery.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.garvelor.bean.DeliveryAddress;
import com.garvelor.bean.KindBean;
import com.garvelor.bean.OrderCostResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PriceCalcRequest extends BaseRequest<OrderCostResult> {
	private KindBean packetKind;
	private Date sendTime;
	private DeliveryAddress receiver;
	private DeliveryAddress sender;
	/**
	 * Each instance has its own formatter. It writes twelve digits: a four-digit year, then month,
	 * day, 24-hour hour and minute, in the default time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

	public PriceCalcRequest(DeliveryAddress receiver, DeliveryAddress sender,
			KindBean packetKind, Date sendTime) {
		super();
		this.packetKind = packetKind;
		this.sendTime = sendTime;
		this.receiver = receiver;
		this.sender = sender;
	}

	@Override
	protected int getRequestType() {
		return POST;
	}

	@Override
	public String getParams() {
		Map map = new HashMap();
		// The country comes from the app's current setting, not from either address.
		map.put("countryCode", PhoneCountryUtils
				.stripPlusSign(PhoneCountryUtils.getCurrentCountryCode()));
		// packetKind, its weight, receiver and sender must all be non-null here, or a
		// NullPointerException is thrown.
		map.put("packetWeight", packetKind.getWeight().getWeightId());
		map.put("receiverAddress", receiver.getFullText());
		map.put("receiverDoorno", receiver.getAddressDetail());
		map.put("receiverLat", receiver.getLatitude());
		map.put("receiverLng", receiver.getLongitude());
		map.put("receiverName", receiver.getName());
		// A missing send time is sent as the number 0 instead of a formatted string.
		if (sendTime == null) {
			map.put("sendTime", 0);
		} else {
			map.put("sendTime", dateFormat.format(sendTime));
		}
		
		map.put("sendforAddress", sender.getFullText());
		map.put("sendforDoorno", sender.getAddressDetail());
		map.put("sendforLat", sender.getLatitude());
		map.put("sendforLng", sender.getLongitude());
		map.put("sendforName", sender.getName());
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/calprice";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
