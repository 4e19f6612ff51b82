/*
 * Sends a PUT to bike/unlock-fail whose JSON body carries the action code, bike id, lock number
 * and remark from the constructor. The body is rebuilt on each getParams call.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class BikeUnlockFailRequest extends BaseRequest<OnlyMessageBean> {
    int action;
    String bikeId,remark,lockNo;
    /**
     * The constructor takes lockNo before remark, so positional callers must keep that order.
     */
    public BikeUnlockFailRequest(int action,String bikeId,String lockNo,String remark){
        this.action = action;
        this.bikeId = bikeId;
        this.remark = remark;
        this.lockNo = lockNo;
    }
    @Override
    protected int getRequestType() {
        return PUT;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        // action is a primitive int, so it is always present, while null strings are omitted by
        // Gson's default settings.
        param.put("action", action);
        param.put("bikeId", bikeId);
        param.put("remark", remark);
        param.put("lockNo", lockNo);
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "bike/unlock-fail";
    }
}
