/*
 * Builds a GET version check. The URL name ends in an empty version= parameter, and getParams
 * returns the app's version code as a decimal string, captured when the request is created.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.CheckVersionBean;
import com.belvara.utils.AppUtils;

public class AppVersionRequest extends BaseRequest<CheckVersionBean> {
    private String versionCode = String.valueOf(AppUtils.getVersionCode());
    @Override
    public int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return versionCode;
    }

    @Override
    public String getUrlName() {
        return "app_version?name=android&version=";
    }
}
