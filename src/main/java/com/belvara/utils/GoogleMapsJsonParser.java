/*
 * Reads JSON answers from Google Maps web services: directions into a DirectionsBean, geocoding
 * results into a CityInfo, and a single formatted address from a raw geocode string. parseGeocode
 * takes the display name from the first result, then scans the results from last to first for the
 * country code and the country bounds. Finding a country code has side effects: it is saved to
 * AppPreferences, and when it differs from the stored code, a country-code-changed broadcast goes
 * out carrying the previous value. decodePolyline turns a route's encoded overview polyline into
 * points.
 */
package com.belvara.utils;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belvara.BelvaRaApp;
import com.belvara.model.bean.CityInfo;
import com.belvara.model.bean.DirectionsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapsJsonParser {


    /**
     * Uses only the first route. Its overview polyline becomes the point list, and its first leg
     * supplies distance and duration from their "value" fields (metres and seconds in the
     * Directions API). With no routes, the bean gets an empty point list and distance and duration
     * stay unset.
     */
    public static DirectionsBean parseDirections(JSONObject jsonObj) {
        DirectionsBean db = new DirectionsBean();
        Logger.logError("Http", "" + jsonObj);
        ArrayList<LatLng> latlng_list = new ArrayList<>();
        JSONArray jsonArray = jsonObj.optJSONArray("routes");
        if (jsonArray.length() > 0) {
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            String encodeString = jsonObject.optJSONObject("overview_polyline")
                                            .optString("points");
            latlng_list.addAll(decodePolyline(encodeString));

            JSONArray array = jsonObject.optJSONArray("legs");
            if (array.length() > 0) {
                JSONObject jo = array.optJSONObject(0);
                int distance = jo.optJSONObject("distance")
                                 .optInt("value");
                int duration = jo.optJSONObject("duration")
                                 .optInt("value");
                db.setDiatance(distance);
                db.setDuration(duration);
            }
        }

        db.setLatLngs(latlng_list);
        return db;
    }

    /**
     * Strips the country name, taken from the "country" address component, plus a postal-code label and
     * any trailing comma from the formatted address.
     */
    private static void parseFormattedAddress(CityInfo cityInfo, JSONObject jo) {
        JSONArray addressArray = jo.optJSONArray("address_components");
        // The country is the component whose types include "country".
        String countryName = "";
        // If several components are typed "country", the last one wins.
        for (int i = 0; i < addressArray.length(); i++) {
            JSONObject countryJosnObj = addressArray.optJSONObject(i);
            JSONArray types = countryJosnObj.optJSONArray("types");
            for (int j = 0; types != null && j < types.length(); j++) {
                if ("country".equals(types.optString(j))) {
                    countryName = countryJosnObj.optString("long_name");
                }
            }
        }

        String formatAddress = jo.optString("formatted_address");
        if (!TextUtils.isEmpty(countryName)) {
            // Every occurrence is removed, including any inside street or city names. Example: "1
            // Main St, Springfield, Freedonia" with country "Freedonia" becomes "1 Main St,
            // Springfield, ", trims to "1 Main St, Springfield," and loses the comma below.
            formatAddress = formatAddress.replace(countryName, "");
        }

        formatAddress = formatAddress.replace("邮政编码:", "")
                                     .trim();
        // Only one trailing comma is removed.
        if (formatAddress.endsWith(",")) {
            formatAddress = formatAddress.substring(0, formatAddress.length() - 1);
        }
        Logger.logInfo("formattedAddress: " + formatAddress);
        cityInfo.setFullName(formatAddress);
    }

    /**
     * Finds the first component typed "country" whose short_name is letters only, stores it as the
     * country id and returns true. Components with other short names are skipped and the search
     * continues. Returns false if none qualifies, leaving the stored id untouched.
     */
    private static boolean parseCountryCode(JSONObject resultJo) {
        JSONArray addressArray = resultJo.optJSONArray("address_components");
        if (addressArray != null) {
            int len = addressArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject subJo = addressArray.optJSONObject(i);
                JSONArray array = subJo.optJSONArray("types");
                for (int j = 0; j < array.length(); j++) {
                    String shortNameJo = array.optString(j);
                    if (shortNameJo.equals("country")) {
                        String shortName = subJo.optString("short_name");
                        Logger.logError("shortName = " + shortName);

                        if (shortName != null && shortName.matches("[a-zA-Z]+")) {
                            Logger.logError("parsed countryId = " + shortName);
                            // The previous id is read before the write so it can be sent with the
                            // broadcast. The broadcast fires only when the id actually changes.
                            String old = AppPreferences.getInstanceFromApp()
                                                       .getCountryId();
                            AppPreferences.getInstance(BelvaRaApp.getInstance())
                                          .setCountryId(shortName);
                            if (!shortName.equals(old)) {
                                AppBroadcastHelper.sendCountryCodeChangedBroadcast(BelvaRaApp.getInstance(), old);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * Reads geometry.bounds from the result into a LatLngBounds, which takes southwest first, then
     * northeast. Any missing object throws, the exception is swallowed, and the bounds stay unset.
     */
    private static void parseBounds(CityInfo cityInfo, JSONObject resultsJo) {
        JSONArray addressArray = resultsJo.optJSONArray("address_components");
        if (addressArray != null) {
            try {
                JSONObject boundsJo = resultsJo.optJSONObject("geometry")
                                               .optJSONObject("bounds");
                JSONObject northEastJo = boundsJo.optJSONObject("northeast");
                JSONObject southWestJo = boundsJo.optJSONObject("southwest");

                LatLng northEast = new LatLng(northEastJo.optDouble("lat"), northEastJo.optDouble("lng"));
                LatLng southWest = new LatLng(southWestJo.optDouble("lat"), southWestJo.optDouble("lng"));

                cityInfo.setLatLngBounds(new LatLngBounds(southWest, northEast));
            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns a CityInfo holding whatever fields could be filled. An empty results array gives an
     * empty CityInfo.
     */
    public static CityInfo parseGeocode(JSONObject jsonObj) {
        CityInfo cityInfo = new CityInfo();
        Logger.logError("Http", "" + jsonObj);
        JSONArray resultArray = jsonObj.optJSONArray("results");
        if (resultArray.length() > 0) {
            parseFormattedAddress(cityInfo, resultArray.optJSONObject(0));
        }
        boolean hasBounds = false;
        boolean hasCountry = false;
        JSONObject resultsJo;
        JSONArray array;

        // The loop stops once both the country code and the bounds are found. The country code can
        // come from any result's components, but the bounds come only from a result whose own
        // types include "country".
        for (int i = resultArray.length() - 1; i >= 0 && i < resultArray.length(); i--) {
            if (hasBounds && hasCountry) {
                break;
            }
            resultsJo = resultArray.optJSONObject(i);

            array = resultsJo.optJSONArray("types");
            if (!hasCountry) {
                // Once this is true, later results are not checked, so the first qualifying result
                // counted from the end decides the stored country id.
                hasCountry = parseCountryCode(resultsJo);
            }
            for (int j = 0; j < array.length(); j++) {
                Logger.logError("types = " + array.optString(j));
                if (array.optString(j)
                         .equals("country")) {
                    //bounds
                    Logger.logError("parse bounds");
                    parseBounds(cityInfo, resultsJo);
                    hasBounds = true;
                    break;
                }
            }


        }

        return cityInfo;
    }


    // Decodes a Google encoded polyline into its points
    private static List<LatLng> decodePolyline(String encodedPoints) {
        List<LatLng> positionList = new ArrayList<LatLng>();

        int pointIndex = 0, latPointer = 0, lngPointer = 0, shiftAmount, delta, cumulative, cValue, latitude, longitude;

        // Each value is a run of characters: subtract 63, take the five low bits of each
        // character, least significant group first, and continue while the 0x20 bit is set. The
        // lowest bit of the result gives the sign: odd values are inverted, so 4 gives +2 and 3
        // gives ~1 = -2.
        while (pointIndex < encodedPoints.length()) {
            cumulative = 0;
            shiftAmount = 0;
            do {
                cValue = encodedPoints.charAt(pointIndex++) - 63;
                cumulative |= (cValue & 0x1F) << shiftAmount;
                shiftAmount += 5;
            } while (cValue >= 0x20);

            if ((cumulative & 0x01) != 0)
                delta = ~(cumulative >> 1);
            else
                delta = (cumulative >> 1);

            // Values are deltas from the previous point, so the running totals hold absolute
            // coordinates in units of 1e-5 degrees. For example, 3850000 becomes 38.5.
            latitude = (latPointer + delta);
            latPointer = latitude;

            cumulative = 0;
            shiftAmount = 0;
            do {
                cValue = encodedPoints.charAt(pointIndex++) - 63;
                cumulative |= (cValue & 0x1F) << shiftAmount;
                shiftAmount += 5;
            } while (cValue >= 0x20);

            if ((cumulative & 0x01) != 0)
                delta = ~(cumulative >> 1);
            else
                delta = (cumulative >> 1);

            longitude = (lngPointer + delta);
            lngPointer = longitude;

            positionList.add(new LatLng((latitude / 100000.0), (longitude / 100000.0)));
        }

        return positionList;
    }

    /**
     * Returns the first result's formatted address when the status is "OK". Otherwise, and on any
     * parse error, it returns an empty string.
     */
    public static String parseAddress(String jsonString) {
        String address = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
                address = jsonObject.getJSONArray("results")
                                    .getJSONObject(0)
                                    .getString("formatted_address");
                // Cuts the address at the postal-code label. "1 Main St, Springfield 邮政编码: 12345"
                // becomes "1 Main St, Springfield ? 12345", and the split keeps "1 Main St,
                // Springfield". A "?" already in the address cuts the text there too.
                address = address.replace("邮政编码:", "?");
                address = address.split("\\?")[0].trim();
            }
        } catch (Exception e) {

        }
        return address;
    }
}
