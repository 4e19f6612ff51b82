/*
 * Renews a VIP membership. The caller fills in the three setters, and getParams then serializes
 * those values together with a fixed useable flag.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.VipAutoRenewResultBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:续费会员接口
 */

public class VipAutoRenewRequest extends BaseRequest<VipAutoRenewResultBean> {

    private int activityClubcardId;
    private String cardNum;
    private BigDecimal renewPrice;

    @Override
    protected int getRequestType() {
        // Returns the bare literal 13, which no other request here uses.
        return 13;
    }

    @Override
    public String getParams() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("activityClubcardId", activityClubcardId);
        // useable is hard-coded to true for every renewal.
        maps.put("useable", true);
        maps.put("cardNum", cardNum);
        // Gson writes the BigDecimal price as a JSON number, so 9.90 goes out as 9.90.
        maps.put("renewPrice", renewPrice);
        return new Gson().toJson(maps);
    }

    @Override
    public String getUrlName() {
        return "member/vip/renew";
    }

    public void setActivityClubcardId(int activityClubcardId) {
        this.activityClubcardId = activityClubcardId;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setRenewPrice(BigDecimal price) {
        renewPrice = price;
    }
}
