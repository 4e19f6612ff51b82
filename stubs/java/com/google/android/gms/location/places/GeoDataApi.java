// Stand-in for Google Play services' places GeoDataApi: asks the Maps web-service host (setting belvara.maps.url / maps_base_url) for autocomplete and details.
package com.google.android.gms.location.places;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each query runs as a Callable inside a PendingResult and fetches JSON over OkHttp from the host
 * that baseUrl picks. An answer whose status is neither OK nor ZERO_RESULTS yields code 13, and an
 * HTTP, I/O or JSON failure yields code 7. In both cases the buffer holds whatever items were
 * parsed before the stop.
 */
public final class GeoDataApi {
    private static final int NETWORK_ERROR = 7;
    private static final int ERROR = 13;
    private static final OkHttpClient HTTP = new OkHttpClient();

    GeoDataApi() {
    }

    /**
     * The filter argument is never read here, unlike Play services, which narrows the suggestions
     * with it.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query,
                                                                                final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                HttpUrl.Builder url = baseUrl(client.getContext()).newBuilder("maps/api/place/autocomplete/json")
                        .addQueryParameter("input", query);
                if (bounds != null) {
                    url.addQueryParameter("locationbias", "rectangle:" + bounds.southwest.latitude + "," + bounds.southwest.longitude
                            + "|" + bounds.northeast.latitude + "," + bounds.northeast.longitude);
                }
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    JSONObject answer = get(url.build());
                    if (!isOk(answer)) {
                        return new AutocompletePredictionBuffer(new Status(ERROR), predictions);
                    }
                    JSONArray array = answer.optJSONArray("predictions");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        JSONObject formatting = item.optJSONObject("structured_formatting");
                        String description = item.optString("description");
                        predictions.add(new AutocompletePrediction(item.optString("place_id"), description,
                                formatting == null ? description : formatting.optString("main_text"),
                                formatting == null ? "" : formatting.optString("secondary_text")));
                    }
                    return new AutocompletePredictionBuffer(new Status(0), predictions);
                } catch (IOException | JSONException e) {
                    return new AutocompletePredictionBuffer(new Status(NETWORK_ERROR), predictions);
                }
            }
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<>();
                try {
                    for (String placeId : placeIds) {
                        JSONObject answer = get(baseUrl(client.getContext()).newBuilder("maps/api/place/details/json")
                                .addQueryParameter("place_id", placeId).build());
                        if (!isOk(answer)) {
                            return new PlaceBuffer(new Status(ERROR), places);
                        }
                        JSONObject result = answer.getJSONObject("result");
                        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                        places.add(new Place(result.optString("place_id", placeId), result.optString("name"),
                                result.optString("formatted_address"),
                                new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                    }
                    return new PlaceBuffer(new Status(0), places);
                } catch (IOException | JSONException e) {
                    return new PlaceBuffer(new Status(NETWORK_ERROR), places);
                }
            }
        });
    }

    private static boolean isOk(JSONObject answer) {
        String status = answer.optString("status");
        return "OK".equals(status) || "ZERO_RESULTS".equals(status);
    }

    private static JSONObject get(HttpUrl url) throws IOException, JSONException {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }

    /** The Maps host: system property belvara.maps.url, else string resource maps_base_url; read at each call. */
    private static HttpUrl baseUrl(Context context) {
        String base = System.getProperty("belvara.maps.url");
        if (TextUtils.isEmpty(base)) {
            int id = context.getResources().getIdentifier("maps_base_url", "string", context.getPackageName());
            base = context.getString(id);
        }
        return HttpUrl.get(base.endsWith("/") ? base : base + "/");
    }
}
