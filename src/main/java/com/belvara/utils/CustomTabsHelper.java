/*
 * Opens a URL in a Chrome Custom Tab when a suitable browser package is found. launchCustomTab
 * asks BrowserPackageResolver for a package that both views the URL and offers the Custom Tabs
 * service, pins the intent to it, and launches only when isSupportedBrowser finds that package in
 * getSupportedPackages. The resolved package is kept in a static field for the life of the
 * process, and launched records that a tab was opened.
 */
package com.belvara.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsHelper
{
    /**
     * Set true after a successful launch and never cleared in this class.
     */
    public static boolean launched = false;
    public static boolean launchCustomTab(Context context, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            String pkgName = BrowserPackageResolver.getCustomTabsPackage(context, url);
            // With no resolved package the intent stays unpinned, but isSupportedBrowser rejects
            // the null name, so nothing launches.
            if (!TextUtils.isEmpty(pkgName))
                customTabsIntent.intent.setPackage(pkgName);

            if (isSupportedBrowser(pkgName))
            {
                try
                {
                    customTabsIntent.launchUrl(context, Uri.parse(url));
                    launched = true;
                    // True only when launchUrl returned; a thrown exception is printed and false
                    // returned.
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached for an empty URL, an unsupported package or a failed launch.
        return false;
    }


    public static boolean isSupportedBrowser(String pkgName)
    {
        if (pkgName != null)
        {
            String[] packages = BrowserPackageResolver.getSupportedPackages();
            for (int i = 0; i < packages.length; i++)
            {
                // Case-insensitive match against the fixed list; a null name never matches.
                if (packages[i].equalsIgnoreCase(pkgName))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static class BrowserPackageResolver
    {
        private static String cachedPackage;

        public static String getCustomTabsPackage(Context ctx, String url)
        {
            // A cached package is returned without looking at url, so the first URL that resolved
            // decides later results; a null result is not kept as a cache hit, so the lookup runs
            // again.
            if (cachedPackage != null)
            {
                return cachedPackage;
            }
            PackageManager pm = ctx.getPackageManager();
            // Get default VIEW intent handler.
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            String defaultViewHandlerPackageName = null;
            ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
            if (defaultViewHandlerInfo != null)
            {
                defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
            }

            // Each activity that can view the URL is kept only if its package also answers the
            // Custom Tabs service action.
            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList)
            {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
                serviceIntent.setPackage(info.activityInfo.packageName);
                // Check if the package supports CustomTabs.
                if (pm.resolveService(serviceIntent, 0) != null)
                {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                }
            }

            // Now packagesSupportingCustomTabs contains all apps that can handle
            // both VIEW
            // intents and service calls.
            if (packagesSupportingCustomTabs.isEmpty())
            {
                cachedPackage = null;
            }
            else if (packagesSupportingCustomTabs.size() == 1)
            {
                // A single candidate is taken even if it is not in getSupportedPackages, in which
                // case launchCustomTab still declines it.
                cachedPackage = packagesSupportingCustomTabs.get(0);
            }
            else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                    && !hasSpecializedHandler(ctx, activityIntent)
                    && packagesSupportingCustomTabs
                    .contains(defaultViewHandlerPackageName))
            {
                // Among several candidates the default VIEW handler wins only if it is one of them
                // and no app has a specialized filter for the URL; otherwise Chrome stable, beta,
                // dev and apps.chrome are tried in order, and with no match cachedPackage stays
                // null.
                cachedPackage = defaultViewHandlerPackageName;
            }
            else if (packagesSupportingCustomTabs.contains("com.android.chrome"))
            {
                cachedPackage = "com.android.chrome";
            }
            else if (packagesSupportingCustomTabs.contains("com.chrome.beta"))
            {
                cachedPackage = "com.chrome.beta";
            }
            else if (packagesSupportingCustomTabs.contains("com.chrome.dev"))
            {
                cachedPackage = "com.chrome.dev";
            }
            else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome"))
            {
                cachedPackage = "com.google.android.apps.chrome";
            }
            return cachedPackage;
        }

        /**
         * Used to check whether there is a specialized handler for a given intent.
         *
         * @param intent The intent to check with.
         * @return Whether there is a specialized handler for the given intent.
         */
        private static boolean hasSpecializedHandler(Context ctx, Intent intent)
        {
            try
            {
                PackageManager pm = ctx.getPackageManager();
                List<ResolveInfo> handlers = pm.queryIntentActivities(intent,
                        PackageManager.GET_RESOLVED_FILTER);

                // No handlers means nothing specialized.
                if (handlers == null || handlers.size() == 0)
                {
                    return false;
                }
                for (ResolveInfo resolveInfo : handlers)
                {
                    IntentFilter filter = resolveInfo.filter;
                    if (filter == null)
                        continue;
                    // A handler is specialized only if its filter names at least one data
                    // authority and one data path and it has activity info.
                    if (filter.countDataAuthorities() == 0
                            || filter.countDataPaths() == 0)
                        continue;
                    if (resolveInfo.activityInfo == null)
                        continue;
                    return true;
                }
            }
            catch (RuntimeException e)
            {
                // Runtime failures in the query are logged and treated as no specialized handler.
                Log.e("CustomTabsHelper",
                        "Runtime exception while getting specialized handlers");
            }
            return false;
        }

        public static String[] getSupportedPackages()
        {
            return new String[]{
                    "",
                    "com.android.chrome",
                    "com.chrome.beta",
                    "com.chrome.dev",
                    "com.google.android.apps.chrome",
            };
        }
    }
}
