/*
 * Fetches member and home-screen configuration with a parameterless GET, decoded into
 * NotificationConfig.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.NotificationConfig;

/**
 * Description: 获取应用的配置首页配置等信息
 */
public class MemberConfigRequest extends BaseRequest<NotificationConfig> {


    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "/member/config";
    }
}
