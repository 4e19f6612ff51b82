/*
 * Fetches one page of the member's orders with a POST to "v2/order/list".
 */
package com.belvara.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OrderListBean;
import com.belvara.utils.AppUtils;

public class OrderListRequest extends BaseRequest<OrderListBean> {

    private int current;

    public OrderListRequest(int current) {
        this.current = current;
    }

    /**
     * setCurrent lets one instance move to another page, and the next getParams call picks up the
     * new value.
     */
    public void setCurrent(int current) {
        this.current = current;
    }


    @Override
    public int getRequestType() {
        return POST;
    }


    @Override
    public String getParams() {
        // The body is rebuilt on every call with a fresh dateTime string and device id, and
        // current goes out as a JSON number.
        ArrayMap<String, Object> bodys = new ArrayMap<>();
        bodys.put("dateTime", System.currentTimeMillis() + "");
        bodys.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        bodys.put("current", current);
        return new Gson().toJson(bodys);
    }

    @Override
    public String getUrlName() {
        return "v2/order/list";
    }


    @Override
    protected boolean isRepeat() {
        return true;
    }
}
