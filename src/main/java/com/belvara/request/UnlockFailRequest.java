/*
 * Tells the server that an unlock failed for a bike, with a PATCH to "bike/{bikeId}/unlockFail"
 * sent through RetryRequest rather than BaseRequest.
 */
package com.belvara.request;

import com.belvara.callback.RetryRequest;
import com.belvara.model.bean.OnlyMessageBean;

/**
 * Description:开锁失败服务器的通知
 */

public class UnlockFailRequest extends RetryRequest<OnlyMessageBean> {

    private String bikeId;

    public UnlockFailRequest(String bikeId) {
        this.bikeId = bikeId;
    }

    @Override
    public int getRequestType() {
        return PATCH;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "bike/" + bikeId + "/unlockFail";
    }

    /**
     * The key is a constant, so every instance shares it whatever its bikeId.
     */
    @Override
    public String getCacheKey() {
        return "retry_success_notify_unlock_fail";
    }
}
