/*
 * PackageManager helpers: one turns an implicit service intent into an explicit one, and the other
 * checks whether a package is installed.
 */
package com.google.gms.sphere.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PackManagerUtils {

  public static Intent createExplicitIntent(Context context, Intent implicitIntent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resolveInfo =
        pm.queryIntentServices(implicitIntent, 0);
    // Only one unambiguous match is accepted; zero or several matching services give null.
    if (resolveInfo == null || resolveInfo.size() != 1) {
      return null;
    }

    ResolveInfo serviceInfo = resolveInfo.get(0);
    String packageName = serviceInfo.serviceInfo.packageName;
    String className = serviceInfo.serviceInfo.name;
    ComponentName component = new ComponentName(packageName, className);

    // The copy keeps the original action, data and extras, with the resolved component added.
    Intent explicitIntent = new Intent(implicitIntent);
    explicitIntent.setComponent(component);

    return explicitIntent;
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    // Scans every installed package and returns true on the first exact name match; a null list or
    // no match gives false.
    List<PackageInfo> packs = pm.getInstalledPackages(0);
    if (packs != null) {
      for (int i = 0; i < packs.size(); i++) {
        String thisPackageName = packs.get(i).packageName;
        if (thisPackageName != null && thisPackageName.equals(packageName)) {
          return true;
        }
      }
    }
    return false;

  }
}
