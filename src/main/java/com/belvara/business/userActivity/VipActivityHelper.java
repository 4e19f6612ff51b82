package com.belvara.business.userActivity;

import android.content.Context;

import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.ActivityVIPBean;

import java.util.List;

/** The VIP club-card offers cached in the database. */
public class VipActivityHelper {

    public static boolean hasCachedVip(Context context) {
        return !getCachedVipList(context).isEmpty();
    }

    public static List<ActivityVIPBean> getCachedVipList(Context context) {
        return ActivityMessageDao.getVipActivities(context);
    }
}
