/*
 * Shares a red packet for an order with a PUT to "red-packet", and sends the order number and the
 * recipient's phone as JSON.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.RedPacketListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 分享红包
 */
public class RedPacketRequest extends BaseRequest<RedPacketListBean.RedPacketBean> {
    private String orderNo;
    private String phone;
    private String phonePrefix;

    /**
     * The values are stored as given; the prefix is processed only when getParams builds the body.
     */
    public RedPacketRequest(String orderNo, String phone, String phonePrefix) {
        this.orderNo = orderNo;
        this.phone = phone;
        this.phonePrefix = phonePrefix;
    }

    @Override
    protected int getRequestType() {
        return PUT;
    }

    @Override
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The prefix passes through PhoneCountryUtils.stripPlusSign before it goes out as
        // phonePrefix, while phone is sent unchanged.
        params.put("phonePrefix", PhoneCountryUtils.stripPlusSign(phonePrefix));
        params.put("phone", phone);
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "red-packet";
    }
}
