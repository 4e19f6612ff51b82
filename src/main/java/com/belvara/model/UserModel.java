/*
 * Callback-based user data queries, each answered with its own bean: basic info, VIP info,
 * activities, supported pay methods and ad configuration, plus clearCache, which takes no
 * callback.
 */
package com.belvara.model;

import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.AdConfigList;
import com.belvara.model.bean.SupportPayMethodBean;
import com.belvara.model.bean.UserActivityList;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.bean.UserVipInfo;

public interface UserModel {
    void clearCache();
    void getUserInfo(ResponseCallback<UserBasicInfo> listener);
    void getVipInfo(ResponseCallback<UserVipInfo> listener);
    void getActivities(ResponseCallback<UserActivityList> listener);
    void getPayMethods(ResponseCallback<SupportPayMethodBean> listener);
    void getAdConfig(ResponseCallback<AdConfigList> listener);
}
