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

  private static Toast sToast = null;
  private static String oldMsg = null;
  private static long oneTime = 0;
  private static long twoTime = 0;

  public static void showSpecialToast(Context paramContext, String str) {
    if (sToast == null) {
      sToast = Toast.makeText(paramContext, str, Toast.LENGTH_SHORT);
      sToast.show();
      oneTime = System.currentTimeMillis();
    } else {
      twoTime = System.currentTimeMillis();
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
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("open_url", openUrl);
    context.startActivity(intent);
  }

  public static void startExternalappWithPackageName(Activity activity, String appId,
      String packageName) {
    PackageManager manager = activity.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = manager.getPackageInfo(packageName, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (packageInfo == null) {
      return;
    }
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.LAUNCHER");
    localIntent.setPackage(packageInfo.packageName);
    List<ResolveInfo> localList = manager.queryIntentActivities(localIntent, 0);
    Iterator localIterator = localList.iterator();
    if (localIterator.hasNext()) {
      ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
      if (localResolveInfo == null) {
        return;
      }
      String localPackageName = localResolveInfo.activityInfo.packageName;
      String localClassName = localResolveInfo.activityInfo.name;
      Intent localActivityIntent = new Intent("android.intent.action.MAIN");
      localActivityIntent.putExtra(Constants.EXTERNAL_APP_REQUEST_DATA, appId);
      localActivityIntent.addCategory("android.intent.category.LAUNCHER");
      ComponentName localComponentName = new ComponentName(localPackageName, localClassName);
      localActivityIntent.setComponent(localComponentName);
      activity.startActivityForResult(localActivityIntent, Constants.OAUTH_REQUEST_CODE);
    }
  }

  public static void startExternalappWithPackageName(Activity activity, String appId,
      String packageName, String className) {
    Intent intent = new Intent();
    intent.putExtra(Constants.EXTERNAL_APP_REQUEST_DATA, appId);
    intent.setClassName(packageName, className);
    activity.startActivityForResult(intent, Constants.OAUTH_REQUEST_CODE);
  }

  public static void startExternalappWithPackageName(Context context, String appId,
      String packageName, String className, String requestData) {
    Intent intent = new Intent();
    intent.putExtra(requestData, appId);
    intent.setClassName(packageName, className);
    context.startActivity(intent);
  }

}
