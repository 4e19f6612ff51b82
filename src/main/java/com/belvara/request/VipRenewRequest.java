/*
 * Sends id, activityClubcardId and a fixed useable=false to member/vip/renew. Both ids are 0 until
 * their setters are called, and each getParams call rebuilds the body from them.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.VipAutoRenewResultBean;

import java.util.HashMap;
import java.util.Map;

public class VipRenewRequest extends BaseRequest<VipAutoRenewResultBean> {
    private int id,activityClubcardId;
    @Override
    protected int getRequestType() {
        // Returns the raw request-type code 13 rather than a named constant.
        return 13 ;
    }

    @Override
    public String getParams() {
        Map<String,Object> param = new HashMap<>();
        param.put("id",id);
        param.put("useable",false);
        param.put("activityClubcardId",activityClubcardId);
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "member/vip/renew";
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityClubcardId(int activityClubcardId) {
        this.activityClubcardId = activityClubcardId;
    }
}
