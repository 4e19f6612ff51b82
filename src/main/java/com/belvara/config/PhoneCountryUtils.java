package com.belvara.config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.utils.AppPreferences;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Country calling codes ("+65" form) and the language the app shows.
 */
public final class PhoneCountryUtils {

    private PhoneCountryUtils() {
    }

    /** "+65" -> "65"; null -> "". */
    public static String stripPlusSign(String code) {
        return code == null ? "" : code.trim().replace("+", "");
    }

    /** "0065", "++65" or "65" -> "+65"; null or empty -> "". */
    public static String stripRoamingPrefix(String code) {
        String digits = stripPlusSign(code);
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits.isEmpty() ? "" : "+" + digits;
    }

    /**
     * Calling code of the country the phone is in (network, then SIM, then locale), "+65" form;
     * "+0" when unknown.
     */
    public static String getCurrentCountryCode() {
        String region = null;
        Context context = BelvaRaApp.getInstance();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            region = tm.getNetworkCountryIso();
            if (TextUtils.isEmpty(region)) {
                region = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        int code = TextUtils.isEmpty(region) ? 0
                : PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.US));
        return "+" + code;
    }

    /** Whether countryCode is the user's own country (the signed-in one, else where the phone is). */
    public static boolean isLocalCountry(String countryCode) {
        int stored = AppPreferences.getInstance(BelvaRaApp.getInstance()).getUserCountryCode();
        String own = stored > 0 ? "+" + stored : getCurrentCountryCode();
        return stripRoamingPrefix(own).equals(stripRoamingPrefix(countryCode));
    }

    /** The app's language key: "zh" (simplified), "hant" (traditional Chinese), else the language. */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country)
                    || "MO".equals(country)) {
                return "hant";
            }
        }
        return language;
    }
}
