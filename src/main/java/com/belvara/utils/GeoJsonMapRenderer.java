/*
 * Turns parsed GeoJSON features into Google Map polygons, circles and markers, and handles taps on
 * them. renderGeoJson runs an AsyncTask that converts each geometry's [longitude, latitude] arrays
 * into LatLng rings in the background, then adds one tagged map object per feature, collects it in
 * the caller's list and fires the callback. Click handlers read the feature back from that tag.
 * resolveMarkerAddress fills a marker's address from the feature, a preference cache or a
 * geocoding request, then shows the info window and a route. The single shared instance caches
 * stroke width and pattern and holds the flag that allows one address lookup at a time.
 */
package com.belvara.utils;

import android.os.AsyncTask;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseActiviy;
import com.belvara.business.home.HomeContract;
import com.belvara.callback.MapUrlBuilder;
import com.belvara.model.bean.GeoJSONBean;
import com.belvara.model.bean.GeoJSONFeatureBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoJsonMapRenderer {
    /**
     * An eagerly created singleton, so the fields below are shared by every caller.
     */
    private static final GeoJsonMapRenderer instance = new GeoJsonMapRenderer();
    /**
     * True while an address lookup is in progress. onError, onResponse and showMarkerWindow reset
     * it. Taps that arrive meanwhile are dropped, not queued.
     */
    private boolean loading;
    /**
     * A value of zero or less means the width has not been computed yet; getStrokeWidth fills it
     * on first use.
     */
    private float strokeWidth = -1f;
    /**
     * Built once by getStrokePattern and reused by every shape.
     */
    private List<PatternItem> patternItems;

    public static GeoJsonMapRenderer getInstance() {
        return instance;
    }

    private GeoJsonMapRenderer() {

    }

    /**
     * Places the marker at the first point of the first coordinate ring, with an icon chosen by
     * subtype. An empty first ring makes get(0) throw inside the try, so the method returns null,
     * just as it does when addMarker fails.
     */
    @Nullable
    private Marker createMarker(GoogleMap googleMap, GeoJSONFeatureBean feature) {
        if (feature.getGeometry() == null) {
            return null;
        }

        if (feature.getGeometry().getCoordinatesLatLng() == null || feature.getGeometry().getCoordinatesLatLng().size() == 0) {
            return null;
        }

        Marker marker = null;

        try {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(feature.getGeometry().getCoordinatesLatLng().get(0).get(0).latitude,
                    feature.getGeometry().getCoordinatesLatLng().get(0).get(0).longitude));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(feature)));
            marker = googleMap.addMarker(markerOptions);
        } catch (Exception e) {

        }

        if (marker != null) {
            // The tag carries the feature so that resolveMarkerAddress can read it back when the
            // marker is tapped.
            marker.setTag(feature);
        }
        return marker;
    }

    /**
     * Lookup order: a non-empty point address on the feature is shown at once. Otherwise a cached
     * address for the exact marker latitude and longitude is copied onto the feature. Only when
     * both are empty is a geocoding GET sent, with a progress indicator shown until it answers.
     * Every path that gets a response ends in showMarkerWindow.
     */
    public void resolveMarkerAddress(final Marker marker, final BaseActiviy activity, final HomeContract.Presenter presenter) {
        final GeoJSONFeatureBean feature = (GeoJSONFeatureBean) marker.getTag();
        if (feature == null || feature.getProperties() == null) {
            return;
        }

        if (marker.getPosition() == null) {
            return;
        }
        // Drops this tap while another lookup is pending. The instance is shared, so this covers
        // all markers and activities.
        if (loading) {
            return;
        }
        loading = true;

        if (TextUtils.isEmpty(feature.getProperties().getPointAddress())) {//为空请求地址信息
            String addressCache = AppPreferences.getInstanceFromApp().getLocationCache(marker.getPosition().latitude, marker.getPosition().longitude);
            if (TextUtils.isEmpty(addressCache)) {
                activity.showProgress();

                OkHttpUtils.get()
                   .url(MapUrlBuilder.buildGeocodeUrl(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)))
                   .build()
                   .execute(new StringCallback() {
                       @Override
                       public void onError(okhttp3.Call call, Exception e, int id) {
                           // On a network failure the flag is cleared and a toast is shown, but no
                           // info window opens and nothing is cached.
                           activity.hideProgress();
                           loading = false;
                           ToastUtils.showToast(activity, BelvaRaApp.getInstance().getString(R.string.network_exception));
                       }

                       @Override
                       public void onResponse(final String response, int id) {
                           activity.hideProgress();
                           loading = false;
                           try {
                               String address = GoogleMapsJsonParser.parseAddress(response);
                               // parseAddress returns an empty string for a non-OK status or
                               // malformed JSON. In that case the marker title is set to the
                               // no-address text instead of an address being stored. That text is
                               // not cached, so a later tap requests again.
                               if (TextUtils.isEmpty(address)) {
                                   marker.setTitle(BelvaRaApp.getInstance().getString(R.string.parking_none_address));
                                   showMarkerWindow(marker, presenter);

                               } else {
                                   // Storing the address on the feature makes the next tap on this
                                   // marker take the direct path with no request. The preference
                                   // cache keyed by coordinates also answers later lookups at the
                                   // same position.
                                   feature.getProperties().setPointAddress(address);
                                   showMarkerWindow(marker, presenter);
                                   AppPreferences.getInstanceFromApp().setLocationCache(marker.getPosition().latitude, marker.getPosition().longitude, address);
                               }
                           } catch (Exception e) {
                               marker.setTitle(BelvaRaApp.getInstance().getString(R.string.parking_none_address));
                               showMarkerWindow(marker, presenter);
                           }

                       }
                   });
            } else {//已请求,不要重复请求
                feature.getProperties().setPointAddress(addressCache);
                showMarkerWindow(marker, presenter);
            }
        } else {//不为空直接显式结果
            showMarkerWindow(marker, presenter);
        }
    }

    /**
     * Clears the lock for the paths that never reach the network callbacks, then asks the
     * presenter for a route to the marker.
     */
    private void showMarkerWindow(Marker marker, HomeContract.Presenter presenter) {
        loading = false;
        marker.showInfoWindow();
        presenter.showRouteTo(marker.getPosition());
    }

    /**
     * Subtypes 3 and 2 get their own icons; any other value falls back to ic_marker_parking_p.
     */
    @DrawableRes
    private int getMarkerIcon(GeoJSONFeatureBean feature) {
        switch (feature.getProperties().getSubType()) {
            case 3:
                return R.mipmap.ic_marker_no_parking;
            case 2:
                return R.mipmap.ic_marker_parking_s;

            default:
                return R.mipmap.ic_marker_parking_p;

        }
    }

    /**
     * The first ring is the outer boundary and every later ring becomes a hole. Colours and
     * z-index follow the feature type, edges are geodesic, and the shape is clickable so
     * handlePolygonClick can fire. Returns null when there is no geometry, there are no rings, or
     * addPolygon throws.
     */
    @Nullable
    private Polygon createPolygon(GoogleMap googleMap, GeoJSONFeatureBean feature) {
        Polygon polygon = null;
        if (feature.getGeometry() == null) {
            return null;
        }
        if (feature.getGeometry().getCoordinatesLatLng() == null || feature.getGeometry().getCoordinatesLatLng().size() == 0) {
            return null;
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(feature.getGeometry().getCoordinatesLatLng().get(0))
                      .fillColor(getFillColor(feature))
                      .strokeColor(getStrokeColor(feature))
                      .geodesic(true)
                      .strokePattern(getStrokePattern(feature))
                      .strokeWidth(getStrokeWidth(feature))
                      .zIndex(getZIndex(feature))
                      .clickable(true);

        // Example: rings [outer, a, b] give the boundary outer with holes a and b.
        if (feature.getGeometry().getCoordinatesLatLng().size() > 1) {
            for (int i = 1; i < feature.getGeometry().getCoordinatesLatLng().size(); i++) {
                polygonOptions.addHole(feature.getGeometry().getCoordinatesLatLng().get(i));
            }
        }
        try {
            polygon = googleMap.addPolygon(polygonOptions);
        } catch (Exception e) {

        }

        if (polygon != null) {
            polygon.setTag(feature);
        }
        return polygon;
    }

    /**
     * Opens the feature dialog only when the tag holds a feature and both view and presenter are
     * non-null.
     */
    public void handlePolygonClick(Polygon polygon, HomeContract.HomeView view, HomeContract.Presenter presenter) {
        GeoJSONFeatureBean feature = (GeoJSONFeatureBean) polygon.getTag();
        if (feature == null) {
            return;
        }
        if (view != null && presenter != null) {
            view.showFeatureDialog(feature);
        }
    }

    /**
     * The centre is the first point of the first ring, and the radius comes straight from the
     * geometry, in metres as CircleOptions expects. A missing geometry, an empty first ring, or a
     * radius of zero or less returns null before anything is drawn.
     */
    @Nullable
    private Circle createCircle(GoogleMap googleMap, GeoJSONFeatureBean feature) {
        Circle circle = null;
        if (feature.getGeometry() == null) {
            return null;
        }
        if (feature.getGeometry().getCoordinatesLatLng() == null || feature.getGeometry().getCoordinatesLatLng().size() == 0) {
            return null;
        }

        if (feature.getGeometry().getCoordinatesLatLng().get(0) == null || feature.getGeometry().getCoordinatesLatLng().get(0).size() == 0) {
            return null;
        }

        if (feature.getGeometry().getRadius() <= 0) {
            return null;
        }

        CircleOptions circleOptions = new CircleOptions()
                .fillColor(getFillColor(feature))
                .strokeColor(getStrokeColor(feature))
                .strokeWidth(getStrokeWidth(feature)).center(feature.getGeometry().getCoordinatesLatLng().get(0).get(0))
                .strokePattern(getStrokePattern(feature))
                .radius(feature.getGeometry().getRadius())
                .zIndex(getZIndex(feature))
                .clickable(true);

        try {
            circle = googleMap.addCircle(circleOptions);
        } catch (Exception e) {

        }

        if (circle != null) {
            circle.setTag(feature);
        }
        return circle;
    }

    /**
     * Same rule as handlePolygonClick, applied to circles.
     */
    public void handleCircleClick(Circle circle, HomeContract.HomeView view, HomeContract.Presenter presenter) {
        GeoJSONFeatureBean feature = (GeoJSONFeatureBean) circle.getTag();
        if (feature == null) {
            return;
        }

        if (view != null && presenter != null) {
            view.showFeatureDialog(feature);
        }
    }

    /**
     * The feature argument is ignored. Every shape gets 1.5 dp, converted to pixels once on the
     * first call.
     */
    private float getStrokeWidth(GeoJSONFeatureBean feature) {
        if (strokeWidth <= 0) {
            strokeWidth = DensityUtils.dpToPx(BelvaRaApp.getInstance(), 1.5f);
        }
        return strokeWidth;
    }

    /**
     * Produces a dashed outline: a 3 dp gap, then a 12 dp dash, repeating. The same list goes to
     * every shape.
     */
    private List<PatternItem> getStrokePattern(GeoJSONFeatureBean feature) {
        if (patternItems == null) {
            patternItems = Arrays.asList(new Gap(DensityUtils.dpToPx(BelvaRaApp.getInstance(), 3f)), new Dash(DensityUtils.dpToPx(BelvaRaApp.getInstance(), 12f)));
        }
        return patternItems;
    }

    /**
     * Types "2" and "4" map to their own stroke colour resources; any other type, including "1",
     * uses the parking-area stroke. Resource ids are resolved to colour ints because the map
     * options take colour values, not ids.
     */
    private int getStrokeColor(GeoJSONFeatureBean feature) {
        int color;
        switch (feature.getType()) {
            case "2":
                color = R.color.color_map_shape_no_parking_area_stroke;
                break;
            case "4":
                color = R.color.color_map_shape_limited_area_stroke;
                break;

            default:
                color = R.color.color_map_shape_parking_area_stroke;
                break;
        }

        return ContextCompat.getColor(BelvaRaApp.getInstance(), color);
    }

    /**
     * Same type mapping as getStrokeColor, using the fill colour resources.
     */
    private int getFillColor(GeoJSONFeatureBean feature) {
        int color;
        switch (feature.getType()) {
            case "2":
                color = R.color.color_map_shape_no_parking_area_fill;
                break;
            case "4":
                color = R.color.color_map_shape_limited_area_fill;
                break;

            default:
                color = R.color.color_map_shape_parking_area_fill;
                break;
        }
        return ContextCompat.getColor(BelvaRaApp.getInstance(), color);
    }

    /**
     * Unlike the colour methods, type "1" is matched explicitly here. Types other than "1", "2"
     * and "4" get z-index 0.
     */
    private int getZIndex(GeoJSONFeatureBean feature) {
        int zIndex = 0;
        switch (feature.getType()) {
            case "2":
                zIndex = BelvaRaApp.getInstance().getResources().getInteger(R.integer.map_shape_z_index_no_parking_area);
                break;
            case "1":
                zIndex = BelvaRaApp.getInstance().getResources().getInteger(R.integer.map_shape_z_index_parking_area);
                break;
            case "4":
                zIndex = BelvaRaApp.getInstance().getResources().getInteger(R.integer.map_shape_z_index_limited_area);
                break;
        }
        return zIndex;
    }


    /**
     * GeoJSON positions are ordered [longitude, latitude], so index 1 becomes the latitude.
     * Example: [[[13.4, 52.5]]] becomes one ring holding LatLng(52.5, 13.4). Positions that are
     * null or have fewer than two numbers are skipped, but their ring is still added, possibly
     * empty. Null or empty input gives an empty list.
     */
    private List<List<LatLng>> parseCoordinates(List<List<List<Double>>> coordinates) {
        List<List<LatLng>> coordinatesLatLng = new ArrayList<>();
        if (coordinates == null || coordinates.size() <= 0) {
            return coordinatesLatLng;
        }
        for (List<List<Double>> coordinateSet : coordinates) {
            List<LatLng> coordinatesSingleSet = new ArrayList<>();
            for (List<Double> coordinate : coordinateSet) {
                if (coordinate != null && coordinate.size() >= 2) {
                    coordinatesSingleSet.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                }
            }
            coordinatesLatLng.add(coordinatesSingleSet);
        }

        return coordinatesLatLng;
    }

    /**
     * Call from the main thread: AsyncTask.execute requires it, and the map calls in onPostExecute
     * run there. The method returns at once; shapes fills later, and the callback signals
     * completion.
     */
    public void renderGeoJson(GoogleMap googleMap, GeoJSONBean geoJsonBean, ArrayList<Object> shapes, RenderCallback callback) {
        new RenderTask(googleMap, geoJsonBean, shapes, callback).execute();
    }

    private class RenderTask extends AsyncTask<Void, Void, Void> {

        private GoogleMap googleMap;
        private GeoJSONBean geoJsonBean;
        private ArrayList<Object> shapes;
        private RenderCallback callback;

        private RenderTask(GoogleMap googleMap, GeoJSONBean geoJsonBean, ArrayList<Object> shapes, RenderCallback callback) {
            this.googleMap = googleMap;
            this.geoJsonBean = geoJsonBean;
            this.shapes = shapes;
            this.callback = callback;
        }

        /**
         * Only data conversion happens here, off the main thread. Results are written back onto
         * each geometry, so the create methods can read getCoordinatesLatLng.
         */
        @Override
        protected Void doInBackground(Void... params) {
            for (GeoJSONFeatureBean feature : geoJsonBean.getFeatures()) {
                if (feature.getGeometry() != null) {
                    feature.getGeometry().setCoordinatesLatLng(parseCoordinates(feature.getGeometry().getCoordinates()));
                }
            }
            return null;
        }

        /**
         * Back on the main thread, each feature with a geometry becomes at most one shape, chosen
         * by geometry type. Other types are skipped and null results are not added, so shapes can
         * end up shorter than the feature list.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            for (GeoJSONFeatureBean feature : geoJsonBean.getFeatures()) {
                if (feature.getGeometry() != null) {
                    switch (feature.getGeometry().getType()) {
                        case "Polygon":
                            Polygon polygon = createPolygon(googleMap, feature);
                            if (polygon != null) {
                                shapes.add(polygon);
                            }
                            break;
                        case "Circle":
                            Circle circle = createCircle(googleMap, feature);
                            if (circle != null) {
                                shapes.add(circle);
                            }
                            break;
                        case "Point":
                            Marker marker = createMarker(googleMap, feature);
                            if (marker != null) {
                                shapes.add(marker);
                            }
                            break;

                    }
                }
            }
            // Called once after the loop, however many shapes were created.
            if (callback != null) {
                callback.onRenderFinished();
            }

        }
    }

    public interface RenderCallback {

        void onRenderFinished();
    }
}
