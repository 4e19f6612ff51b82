/*
 * Builds web-page URLs on EnvConfig's web host setting, which always ends with "/": page paths
 * come from string resources, while trip sharing, cost rules and invites use fixed paths. Every
 * query parameter goes through withQuery, which URL-encodes the value, so parameters can be
 * chained one after another.
 */
package com.belvara.config;

import android.content.Context;
import android.net.Uri;

/**
 * URLs of the app's web pages (shown in WebViewActivity) on the web host setting. A page resource
 * holds the path below that host.
 */
public final class WebUrlBuilder {

    private WebUrlBuilder() {
    }

    public static String buildUrl(Context context, int res) {
        String path = context.getString(res);
        // A resource holding a full http or https address is used as is, without the web host.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The leading slash is dropped so it does not double the host's trailing one: "/help" on
        // H/ gives H/help.
        return EnvConfig.getWebBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String buildUrlWithLocale(Context context, int res) {
        return withQuery(buildUrl(context, res), "lang", PhoneCountryUtils.getLocaleLanguage());
    }

    public static String buildUrlWithPhone(Context context, int res, String countryCode) {
        // lang is added first, then countryCode without its plus sign, so "+65" gives
        // countryCode=65.
        return withQuery(buildUrlWithLocale(context, res), "countryCode",
                PhoneCountryUtils.stripPlusSign(countryCode));
    }

    public static String buildTripShareUrl(Context context, String orderNo, String trackId) {
        String url = withQuery(EnvConfig.getWebBaseUrl() + "share/trip", "orderNo", orderNo);
        return withQuery(withQuery(url, "trackId", trackId), "lang", PhoneCountryUtils.getLocaleLanguage());
    }

    public static String buildCostRulesUrl(String cityName) {
        String url = withQuery(EnvConfig.getWebBaseUrl() + "cost-rules", "city", cityName);
        return withQuery(url, "lang", PhoneCountryUtils.getLocaleLanguage());
    }

    public static String buildInviteUrl(Context context, String inviteCode) {
        return withQuery(EnvConfig.getWebBaseUrl() + "invite", "code", inviteCode);
    }

    private static String withQuery(String url, String key, String value) {
        // Uses "?" for the first parameter and "&" after it; a null value yields an empty
        // parameter such as "code=".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value == null ? "" : value);
    }
}
