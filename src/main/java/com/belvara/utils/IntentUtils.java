/*
 * Reports whether any activity can handle the given Intent, by asking the PackageManager for
 * matching activities with no flags and checking that the list is non-empty.
 */
package com.belvara.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
    public static boolean canResolveIntent(Context context, Intent intent){
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;

    }
}
