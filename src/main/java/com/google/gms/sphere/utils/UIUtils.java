/*
 * Static helpers that show a reused toast and start activities: the in-app web page via an
 * "open_url" extra, or the wallet app's activities with the app id as an extra. The toast fields
 * are static state shared across all calls.
 */
package com.google.gms.sphere.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.google.gms.sphere.common.Constants;

import java.util.Iterator;
import java.util.List;

public class UIUtils {

  /**
   * One Toast is created on first use and then reused, with its text replaced so consecutive
   * messages update a single toast instead of queueing.
   */
  private static Toast sToast = null;
  private static String oldMsg = null;
  private static long oneTime = 0;
  private static long twoTime = 0;

  public static void showSpecialToast(Context context, String str) {
    if (sToast == null) {
      sToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
      sToast.show();
      oneTime = System.currentTimeMillis();
    } else {
      twoTime = System.currentTimeMillis();
      // A repeat of the last message re-shows the toast only when twoTime is later than oneTime.
      if (str.equals(oldMsg)) {
        if (twoTime - oneTime > 0L) {
          sToast.show();
        }
      } else {
        oldMsg = str;
        sToast.setText(str);
        sToast.show();
      }
    }
    oneTime = twoTime;
  }

  public static void startActivity(Context context, Class clazz, String openUrl) {
    Intent intent = new Intent(context, clazz);
    // NEW_TASK lets a non-activity context start the activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("open_url", openUrl);
    context.startActivity(intent);
  }

  /**
   * Finds the package's launcher activity and starts it for a result, sending appId under
   * EXTERNAL_APP_REQUEST_DATA; only the first launcher activity returned is used.
   */
  public static void startExternalappWithPackageName(Activity activity, String appId,
      String packageName) {
    PackageManager manager = activity.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = manager.getPackageInfo(packageName, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // getPackageInfo throws for an unknown package, so null here means the package was not found.
    if (packageInfo == null) {
      return;
    }
    Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
    launcherIntent.addCategory("android.intent.category.LAUNCHER");
    launcherIntent.setPackage(packageInfo.packageName);
    List<ResolveInfo> launcherActivities = manager.queryIntentActivities(launcherIntent, 0);
    Iterator iterator = launcherActivities.iterator();
    if (iterator.hasNext()) {
      ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
      if (resolveInfo == null) {
        return;
      }
      String activityPackage = resolveInfo.activityInfo.packageName;
      String activityClass = resolveInfo.activityInfo.name;
      Intent launchIntent = new Intent("android.intent.action.MAIN");
      launchIntent.putExtra(Constants.EXTERNAL_APP_REQUEST_DATA, appId);
      launchIntent.addCategory("android.intent.category.LAUNCHER");
      ComponentName componentName = new ComponentName(activityPackage, activityClass);
      launchIntent.setComponent(componentName);
      activity.startActivityForResult(launchIntent, Constants.OAUTH_REQUEST_CODE);
    }
  }

  /**
   * Starts the named activity in the package for a result with OAUTH_REQUEST_CODE, sending appId
   * under EXTERNAL_APP_REQUEST_DATA.
   */
  public static void startExternalappWithPackageName(Activity activity, String appId,
      String packageName, String className) {
    Intent intent = new Intent();
    intent.putExtra(Constants.EXTERNAL_APP_REQUEST_DATA, appId);
    intent.setClassName(packageName, className);
    activity.startActivityForResult(intent, Constants.OAUTH_REQUEST_CODE);
  }

  /**
   * Plain start with no result, so nothing comes back for parseData; the caller chooses the extra
   * key for appId.
   */
  public static void startExternalappWithPackageName(Context context, String appId,
      String packageName, String className, String requestData) {
    Intent intent = new Intent();
    intent.putExtra(requestData, appId);
    intent.setClassName(packageName, className);
    context.startActivity(intent);
  }

}
