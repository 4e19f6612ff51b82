/*
 * Reports a bike fault with a POST to "member/bike_fault". The JSON body is serialized once in the
 * constructor and getParams only returns that string, so nothing about the request can change
 * after it is built.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.business.home.HomePresenter;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class BikeFaultReportRequest extends BaseRequest<OnlyMessageBean> {

    private String params;

    public BikeFaultReportRequest(String bikeId, String type, String subType, String img, String remark, String email, String orderNo) {
        params = "";

        Map<String, Object> bodys = new HashMap<>();

        bodys.put("bikeId", bikeId);
        bodys.put("type", type);
        bodys.put("subType", subType);
        bodys.put("img", img);
        bodys.put("remark", remark);
        bodys.put("email", email);
        // An empty or null orderNo falls back to the static HomePresenter.lastMessage; when both
        // are empty, no orderNo key is added.
        if (!TextUtils.isEmpty(orderNo)) {
            bodys.put("orderNo", orderNo);
        } else if (!TextUtils.isEmpty(HomePresenter.lastMessage)) {
            bodys.put("orderNo", HomePresenter.lastMessage);
        }

        // Because serialization happens here, a later change to HomePresenter.lastMessage does not
        // reach a request that was already built.
        params = new Gson().toJson(bodys);
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public String getUrlName() {
        return "member/bike_fault";
    }
}
