/*
 * Fetches the activity list for the member's country with a parameterless GET.
 */
package com.belvara.request;

import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UserActivityList;
import com.belvara.utils.AppPreferences;

/**
 * Description:获取活动的列表
 */

public class UserActivityRequest extends BaseRequest<UserActivityList> {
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
        // The abbr value is read from AppPreferences.getResolvedCountryId on each call, so a
        // change of country applies to the next request.
        return "activity/activities/?abbr=" + AppPreferences.getInstance(BelvaRaApp.getInstance()).getResolvedCountryId();
    }
}
