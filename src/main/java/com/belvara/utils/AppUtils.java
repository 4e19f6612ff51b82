/*
 * Static helpers for device and locale queries, package and manifest lookups, and intents that
 * open the store, URLs, email, Facebook and the clipboard. Most lookups catch their exceptions and
 * return a fallback (empty string, 0, "3.0.0", "googlePlay" or false) instead of throwing. Methods
 * without a Context use the BelvaRaApp instance, which must exist first. The only mutable state is
 * lastClickTime, owned by isDoubleTap.
 */
package com.belvara.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.config.EnvSettings;
import com.belvara.config.WebUrlBuilder;

import java.util.Calendar;
import java.util.Locale;

public class AppUtils
{
    /**
     * Time in milliseconds of the last tap isDoubleTap accepted; 0 before the first call.
     */
    private static long lastClickTime = 0L;

    public static String getCountryCode(Context context)
    {
        String code = "";
        try
        {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tManager.getSimCountryIso();
            code = countryCode;
            // Only a non-empty code is saved, so an earlier stored value survives when the SIM
            // reports none.
            if (!TextUtils.isEmpty(code))
            {
                AppPreferences.getInstanceFromApp().setSimCardCountryId(code);
            }
            Logger.logError("getCountryCode success:" + code);
        }
        catch (Exception e)
        {
            Logger.logError("getCountryCode failed: " + e);
            // Any exception during the lookup gives an empty string.
            code = "";
        }
        return code;
    }

    public static long getVersionCode()
    {
        Context appCtx = BelvaRaApp.getInstance();
        long version = 0;
        try
        {
            // Reads versionCode from this app's own package info; stays 0 if the lookup throws.
            version = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static boolean isChineseLocale()
    {
        Resources resources = BelvaRaApp.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        // True when the language code ends in "zh", such as "zh" for any Chinese locale whatever
        // its country.
        return configuration.locale.getLanguage().endsWith("zh");
    }

    public static String getEnvironment()
    {
        return EnvSettings.getEnvironment();
    }

    public static String getLocaleTag()
    {
        Locale locale = Locale.getDefault();
        // Joins language and country with a hyphen, e.g. "en-US"; a locale with no country gives
        // "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }


    public static void openMarket(Activity activity)
    {
        try
        {
            if (!TextUtils.isEmpty("com.belvara"))
            {
                // Opens this app's details page through a market URI handled by the Play Store
                // package; if nothing can handle it the exception is printed and nothing opens.
                Uri uri = Uri.parse("market://details?id=com.belvara");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty("com.android.vending"))
                {
                    intent.setPackage("com.android.vending");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void openUrl(Activity activity, String url)
    {
        try
        {
            // The intent is pinned to the Play Store package, so startActivity throws for URLs
            // that app cannot view, and the error is printed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty("com.android.vending"))
            {
                intent.setPackage("com.android.vending");
            }
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String buildInviteText(Context context)
    {
        AppPreferences sessionManager = AppPreferences.getInstance(context);
        String inivitorAmount = String.valueOf(sessionManager.getInvitee());
        // Invitee type 2 formats the benefit money as a cost; any other type gives the benefit
        // percent followed by the percentage-off text.
        String promoteCode = String.valueOf(sessionManager.getInviteeType() == 2 ? StringFormatUtils.formatCost(context, String.valueOf(sessionManager.getInviteeBenefitMoney())) : sessionManager.getInviteeBenefitPercent() + SpanTextUtils.getString(R.string.promotions_coupon_percentage_off));
        // invite_content receives, in order, the invite URL built from the invite code, the
        // getInvitee value and the benefit text.
        return String.format(SpanTextUtils.getString(R.string.invite_content), WebUrlBuilder.buildInviteUrl(context, sessionManager.getInviteCode()), inivitorAmount, promoteCode);
    }

    public static void sendFeedbackEmail(Activity activity)
    {
        String email = UserSession.getServiceEmail();
        String cc = "";
        Intent intentTemp = new Intent(Intent.ACTION_SENDTO);
        // Addresses the service email via a mailto URI, with an empty CC extra, shown in a chooser
        // with an empty title.
        Uri uri = Uri.parse("mailto:" + email);
        intentTemp.setData(uri);
        intentTemp.putExtra(Intent.EXTRA_CC, cc);
        activity.startActivity(Intent.createChooser(intentTemp, ""));
    }

    public static void copyToClipboard(final Context context, String content)
    {
        final ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        // The listener removes itself after the first clip change, so each copy shows one toast.
        cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener()
        {
            @Override
            public void onPrimaryClipChanged()
            {
                cmb.removePrimaryClipChangedListener(this);
                ToastUtils.showCenterToast(context, SpanTextUtils.getString(R.string.copy_success));
            }
        });
        // Set after the listener is added so the listener sees this change and shows the toast.
        cmb.setPrimaryClip(clip);
    }

    public static String getVersionName(Context context)
    {
        String versionName = "3.0.0";
        try
        {
            // On any failure the preset "3.0.0" is returned.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionName;
    }


    public static boolean hasNfc()
    {
        return BelvaRaApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public static boolean isDoubleTap()
    {
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastClickTime;
        // A tap within 1000 ms of the last accepted tap counts as a double tap and does not move
        // lastClickTime, so taps at 0, 500 and 1200 ms give false, true, false. A zero or negative
        // gap, as after a clock change, is taken as a new tap.
        if ((0 < timeDifference) && (timeDifference < 1000))
        {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static String getMetaData(Context context, String metaName)
    {
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null)
            {
                // A stored string is returned as is; with none under the name, the int value is
                // read instead.
                String msg = appInfo.metaData.getString(metaName);
                if (msg == null)
                {
                    // Bundle.getInt returns 0 for a missing key, so an absent name yields "0", not
                    // the fallback.
                    int value = appInfo.metaData.getInt(metaName);
                    return String.valueOf(value);
                }
                else
                    return msg;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Reached when the manifest has no meta-data block or the package lookup fails.
        return "googlePlay";

    }


    public static boolean isPackageInstalled(String packageName)
    {
        PackageInfo info = null;
        try
        {
            info = BelvaRaApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // NameNotFoundException leaves info null, so an absent package gives false.
        return info != null;

    }

    public static String getAppsFlyerId(Context context)
    {
        // AnalyticsReporter and EventTracker attach this value as deviceId.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void openFacebookPage(final Context context, String fbPageId, String defaultAddress) {
        // An empty page id does nothing.
        if (!TextUtils.isEmpty(fbPageId)) {
            PackageInfo info = null;
            try {
                // getPackageInfo throws when the Facebook app is absent, so that case lands in the
                // catch block, which opens defaultAddress and ignores a second failure.
                info = context.getPackageManager().getPackageInfo("com.facebook.katana",
                        0);
                if (info != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/" + fbPageId)));
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(defaultAddress)));
                }
            } catch (Exception e) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(defaultAddress)));
                } catch (Exception e1) {
                }
            }
        }
    }

    public static int getHourOfDay()
    {
        // Hour 0-23 in the default time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour()
    {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
