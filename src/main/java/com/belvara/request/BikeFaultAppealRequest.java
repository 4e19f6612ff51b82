/*
 * Sends an appeal against a bike fault record as a PUT to "member/bike_fault/appeals", with a JSON
 * body holding the record id and the handling description.
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

/**
 * Description:故障车辆申诉接口
 */
public class BikeFaultAppealRequest extends BaseRequest<OnlyMessageBean> {
    private long id;
    private String handleDesc;

    public BikeFaultAppealRequest(long id, String handleDesc) {
        this.id = id;
        this.handleDesc = handleDesc;
    }

    @Override
    protected int getRequestType() {
        return PUT;
    }

    @Override
    public String getParams() {
        // The body is rebuilt from the fields on every call; id goes out as a JSON number and
        // handleDesc as a string.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        params.put("handleDesc", handleDesc);
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "member/bike_fault/appeals";
    }
}
