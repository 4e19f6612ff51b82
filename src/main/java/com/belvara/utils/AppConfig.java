package com.belvara.utils;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.belvara.model.bean.CityInfo;

/**
 * Process-wide state of the home screen: last location and city, the home state (1 = riding),
 * the riding card state and the bike of the current ride.
 */
public class AppConfig {

    private static double latitude;
    private static double longitude;
    private static CityInfo city;
    private static int state;
    private static int ridingCardState;
    private static String bikeId = "";

    public static void saveLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setCity(CityInfo cityInfo) {
        city = cityInfo;
    }

    public static void saveState(int homeState) {
        state = homeState;
    }

    public static int getUserType() {
        return state;
    }

    /** Whether a ride is on (home state 1). */
    public static boolean isMobileLogin() {
        return state == 1;
    }

    /** The riding card's state: 0 expanded, 1 collapsed, 2 end-trip button shown. */
    public static void setLoginSource(int cardState) {
        ridingCardState = cardState;
    }

    public static void saveBikeId(String rideBikeId) {
        bikeId = rideBikeId;
    }

    /** The bike id of the current ride (saved by saveBikeId). */
    public static String getCountryId() {
        return bikeId;
    }

    /** Calling code of a region id such as "SG", without the plus ("65"); "" when unknown. */
    public static String getCountryCodeById(Context context, String countryId) {
        int code = countryId == null ? 0 : PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryId.toUpperCase());
        return code == 0 ? "" : String.valueOf(code);
    }

    /** Calling code of a region id with the plus ("+65"); "" when unknown. */
    public static String getCallingCodeById(Context context, String countryId) {
        String code = getCountryCodeById(context, countryId);
        return code.isEmpty() ? "" : "+" + code;
    }
}
