/*
 * Static helpers over the VIP list cached in AppPreferences.
 */
package com.belvara.business.userActivity;

import android.content.Context;

import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/** The VIP club-card offers of the member/vip reply that AppPreferences.setVipInfo cached. */
public class VipActivityHelper {

    public static boolean hasCachedVip(Context context) {
        return !getCachedVipList(context).isEmpty();
    }

    public static List<ActivityVIPBean> getCachedVipList(Context context) {
        List<ActivityVIPBean> list = AppPreferences.getInstance(context).getVipInfo().getList();
        // A missing list becomes a new empty one, so hasCachedVip returns false and callers can
        // loop without a null check.
        return list == null ? new ArrayList<ActivityVIPBean>() : list;
    }
}
