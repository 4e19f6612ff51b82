/*
 * Places a delivery order by POSTing packet, receiver, sender and timing details as one JSON
 * object to v2/sendpacket, with the reply typed as OrderCostResult. getParams reads every value
 * from the objects given to the constructor when it runs, not when the request is built. sendTime
 * is formatted with a class-wide formatter that parseDate also uses, so a string in the same
 * yyyyMMddHHmm form can be turned back into the Date this request takes.
 */
package com.garvelor.delivery.request;

import android.text.TextUtils;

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

public class SendPacketRequest extends BaseRequest<OrderCostResult> {
	public static String datePattern = "yyyyMMddHHmm";
	/**
	 * The formatter is public and static, so every instance and parseDate share one; it is not
	 * final, hence the null check in parseDate.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			datePattern);

	private KindBean kind;
	private String remark;
	private Date sendTime;
	private DeliveryAddress receiver;
	private DeliveryAddress sender;

	public static Date parseDate(String s) {
		Date date = null;
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat(datePattern);
		}
		// Any failure, including a null or badly formed string, is caught and printed, and
		// parseDate then returns null.
		try {
			date = dateFormat.parse(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public SendPacketRequest(DeliveryAddress receiver, DeliveryAddress sender,KindBean kind,String remark, Date sendTime) {
		super();
		this.remark = remark;
		this.kind = kind;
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
		map.put("packetRemark", remark);
		map.put("countryCode", PhoneCountryUtils.stripPlusSign(PhoneCountryUtils.getCurrentCountryCode()));
		map.put("packetType", kind.getKindResult().getId());
		map.put("packetValue", kind.getPrice());
		map.put("packetWeight", kind.getWeight().getWeightId());
		map.put("receiverAddress", receiver.getFullText());
		map.put("receiverDoorno", receiver.getAddressDetail());
		map.put("receiverLat", receiver.getLatitude());
		map.put("receiverLng", receiver.getLongitude());
		map.put("receiverName", receiver.getName());
		map.put("receiverPhone", receiver.getPhone());
		String receiverPrefix =receiver.getPhonePrefix();
		// Only a leading '+' starts the cleanup, which then removes every '+' and trims, so "+44 "
		// becomes "44" while "44 " is sent untrimmed.
		if(receiverPrefix != null && receiverPrefix.startsWith("+")){
			receiverPrefix = receiverPrefix.replace("+", "").trim();
		}
		map.put("receiverPhonePrefix", receiverPrefix);
		map.put("receiverOfficePhone", receiver.getHomePhone());
		// Postal code keys are left out when the value is null or empty.
		if(!TextUtils.isEmpty(receiver.getPostalCode()))map.put("receiverPostalCode", receiver.getPostalCode());
		// A missing send time is sent as the number 0 rather than a date string.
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
		map.put("sendforPhone", sender.getPhone());
		if(!TextUtils.isEmpty(sender.getPostalCode()))map.put("sendforPostalCode", sender.getPostalCode());
		
		String senderPrefix = sender.getPhonePrefix();
		if(senderPrefix!= null && senderPrefix.startsWith("+")){
			senderPrefix = senderPrefix.replace("+", "").trim();
		}
		map.put("sendforPhonePrefix", senderPrefix);
		map.put("sendforOfficePhone", sender.getHomePhone());
		return new Gson().toJson(map);
	}

	@Override
	public String getUrlName() {
		return "v2/sendpacket";
	}

	@Override
	protected boolean isRepeat() {
		return true;
	}

}
