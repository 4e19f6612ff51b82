/*
 * Builds Google Maps web-service URLs for reverse geocoding and walking directions on EnvConfig's
 * maps host setting, which always ends with "/", each tagged with the device language.
 */
package com.belvara.callback;

import com.belvara.config.EnvConfig;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * URLs of the Google Maps web services (geocoding, directions) on the Maps host setting.
 */
public final class MapUrlBuilder {

    private MapUrlBuilder() {
    }

    /**
     * For example (1.3, 103.8) on host H/ with an English default locale gives
     * H/maps/api/geocode/json?latlng=1.3,103.8&language=en.
     */
    public static String buildGeocodeUrl(LatLng latLng) {
        return EnvConfig.getMapsBaseUrl() + "maps/api/geocode/json?latlng=" + latLng.latitude + ","
                + latLng.longitude + "&language=" + Locale.getDefault().getLanguage();
    }

    public static String buildDirectionsUrl(LatLng origin, LatLng destination) {
        // Coordinates go in unencoded as lat,lng, origin first, and the mode is always walking.
        return EnvConfig.getMapsBaseUrl() + "maps/api/directions/json?origin=" + origin.latitude + ","
                + origin.longitude + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=walking&language=" + Locale.getDefault().getLanguage();
    }
}
