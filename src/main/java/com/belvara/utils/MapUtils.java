/*
 * Static helpers for a GoogleMap and Play location services. They move the camera to a point at a
 * fixed zoom, add markers from a resource, a descriptor or a rendered view, and build a
 * high-accuracy location request and check the device settings against it. drawRoute adds a
 * polyline and fits the camera to bounds worked out from the route and the screen sizes. There is
 * also a great-circle distance in metres and a WGS84 to GCJ-02 conversion inside a rectangular
 * region. The only shared state is three constants read by the math, and the route colour and
 * padding come from the application singleton.
 */
package com.belvara.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belvara.BelvaRaApp;
import com.belvara.R;

import java.util.List;

public class MapUtils {
    /**
     * PI is used instead of Math.PI by toRadians and by the coordinate transforms.
     */
    static double PI = 3.14159265358979324;
    /**
     * These two constants are used only by transformWgsToGcj to turn its offsets into degrees;
     * calculateDistance uses a radius of its own.
     */
    static double EARTH_RADIUS = 6378245.0;
    static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * 移动地图
     *
     * @param googleMap :
     * @param latLng    :目标经纬度
     * @param needAnim  : 是否需要动画
     * @param callback  :回调函数
     */
    public static void animateOrMoveCamera(GoogleMap googleMap, LatLng latLng, boolean needAnim, CancelableCallback callback) {
        // Both branches go to the same position from buildCameraPosition; the callback is used
        // only when animating.
        Logger.logError("need Anim = " + needAnim);
        if (needAnim) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(googleMap, latLng.latitude, latLng.longitude)), callback);
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(googleMap, latLng.latitude, latLng.longitude)));
        }
    }

    /*********
     * buildCameraPosition : 创建并返回一个CameraPosition
     * @param googleMap
     * @param latitude
     * @param longitude
     * @return CameraPosition
     *******/
    public static CameraPosition buildCameraPosition(GoogleMap googleMap, double latitude, double longitude) {
        // Only the bearing is kept from the current camera. Zoom is always 17 and tilt always 0,
        // so any earlier zoom or tilt is replaced.
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        CameraPosition newPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(17f)
                .tilt(0)//设置地图倾斜角度
                .bearing(cameraPosition.bearing)//设置地图的方向
                .build();
        return newPosition;
    }

    /********
     * addMarkerFromResource : 添加一个Marker
     * @param googleMap
     * @param latLng : 要添加的Marker的经纬度
     * @param resId : 要添加的图片Id
     **********/
    public static Marker addMarkerFromResource(GoogleMap googleMap, LatLng latLng, @DrawableRes int resId) {
        return googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    /********
     * addMarker : 添加一个Marker
     * @param googleMap
     * @param latLng : 要添加的Marker的经纬度
     * @param descriptor : 要添加的图标
     **********/
    public static Marker addMarker(GoogleMap googleMap, LatLng latLng, BitmapDescriptor descriptor) {
        return googleMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
    }

    public static Marker addMarkerFromView(Activity activity, GoogleMap googleMap, LatLng latLng, View view) {

        // If no bitmap comes back for the view, the method returns null and adds no marker.
        Bitmap viewDrawingCache = BitmapUtils.getViewDrawingCache(activity, view);
        if (viewDrawingCache == null)
            return null;
        return googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(viewDrawingCache)));
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(30 * 1000);
        // The fastest interval is 5/6 of the 30 s interval: 5/6f × 30000 = 25000 ms.
        mLocationRequest.setFastestInterval((int)(5 /6f * (30 * 1000)));

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.

        // 设置两次更新间的最小距离
        mLocationRequest.setSmallestDisplacement(5);

        // setPriority设置定位的精准度
        // PRIORITY_BALANCED_POWER_ACCURACY: 平衡精度和电量消耗(block级别)
        // PRIORITY_HIGH_ACCURACY: 设定定位的精准度(GPS)
        // PRIORITY_LOW_POWER: 设定定位的精准度(city级别)(低功耗)
        // PRIORITY_NO_POWER: 设定定位的精准度(低功耗)
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    /**
     * The check runs asynchronously; the LocationSettingsResult reaches callback through the
     * PendingResult, and the caller reads its status there.
     */
    public static void checkLocationSettings(GoogleApiClient googleApiClient, LocationRequest mLocationRequest, ResultCallback callback) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(callback);
    }


    /**
     * The width is 10 px, and the colour is read from resources through the application singleton,
     * so that instance must already exist.
     */
    public static PolylineOptions createPolylineOptions() {
        return new PolylineOptions()
                .width(10)
                .color(BelvaRaApp.getInstance().getResources().getColor(R.color.color_blue));
    }

    /***
     * 绘制轨迹，并移动地图使轨迹可见
     * @param googleMap
     * @param latLngList
     * @param needAnim
     * @return 添加的轨迹，列表为空时返回 null
     */
    public static Polyline drawRoute(GoogleMap googleMap, @Nullable List<LatLng> latLngList, int screenWidth, int screenHeight, int bottomHeight, boolean needAnim) {
        // Returns null and leaves the camera where it is when the list is null or empty.
        Polyline polyline = null;
        if (latLngList != null && latLngList.size() > 0) {
            PolylineOptions polylineOptions = MapUtils.createPolylineOptions();

            // Each extreme starts at the opposite limit, so the first point sets all four.
            double maxLat = -90;
            double minLat = 90;
            double maxLon = -180;
            double minLon = 180;
            for (LatLng latLng : latLngList) {
                if (latLng.latitude < minLat)
                    minLat = latLng.latitude;
                if (latLng.latitude > maxLat)
                    maxLat = latLng.latitude;
                if (latLng.longitude < minLon)
                    minLon = latLng.longitude;
                if (latLng.longitude > maxLon)
                    maxLon = latLng.longitude;

                // Points are added in list order, so the line joins them in the order given.
                polylineOptions.add(latLng);

            }
            double topPadding;
            double bottomPadding;
            // bottomHeight scaled by the share of the longitude span that lies east of the last
            // point. Example: minLon 10, maxLon 11, last longitude 10.75 and bottomHeight 600 give
            // 600 × 0.25 = 150. When every point has the same longitude the ratio is 0/0, which is
            // NaN, so the test below is false and the else branch runs.
            double heightForLonPadding = bottomHeight * ((maxLon - latLngList.get(latLngList.size() - 1).longitude) / (maxLon - minLon));
            // 至少留出 50 dp
            if (heightForLonPadding < DensityUtils.dpToPx(BelvaRaApp.getInstance(),50)) {
                // Takes the shortfall below 50 dp off screenHeight and truncates to int. Example
                // with 50 dp = 150 px, heightForLonPadding 100 and screenHeight 2000: 2000 − 50 =
                // 1950.
                bottomPadding = (int) (screenHeight - (DensityUtils.dpToPx(BelvaRaApp.getInstance(),50) - heightForLonPadding));
                // topPadding is in degrees: the latitude span times bottomHeight / bottomPadding.
                // Example: span 0.01, bottomHeight 600 and bottomPadding 1950 give about 0.00308.
                topPadding = ((maxLat - minLat) * bottomHeight / bottomPadding);
            } else {
                bottomPadding = screenHeight;
                // Example: span 0.01, bottomHeight 600 and screenHeight 2000 give 0.003 degrees.
                topPadding = ((maxLat - minLat) * bottomHeight / bottomPadding);

            }
            // The north edge becomes minLat plus topPadding instead of maxLat, while the south
            // edge stays at minLat. Example: minLat 30 and topPadding 0.003 give 30.003.
            double finalMaxLat = minLat + topPadding;

            double finalMinLat = minLat + 0;
            double finalMaxLon = maxLon;
            double finalMinLon = minLon;
            double latSpan = finalMaxLat - finalMinLat;
            // A span under 0.001 degrees is widened evenly. Example: a span of 0.0004 moves each
            // edge out by 0.0003, giving 0.001. Both edges are then clamped to ±90.
            if (latSpan < 0.001) {
                // 上下各扩展不足部分的一半
                finalMaxLat = finalMaxLat + (0.001 - latSpan) / 2;
                finalMinLat = finalMinLat - (0.001 - latSpan) / 2;
                if (finalMaxLat > 90)
                    finalMaxLat = 90;
                if (finalMinLat < -90)
                    finalMinLat = -90;
            }

            // 纬度跨度仍不足时，左右扩展经度范围
            double latSpanAfter = finalMaxLat - finalMinLat;
            // The span can still be short only when clamping at a pole cut it. In that case
            // longitude widens by half the shortfall on each side and wraps past ±180: 180.0003
            // becomes −179.9997, and −180.0002 becomes 179.9998.
            if (latSpanAfter < 0.001) {
                finalMaxLon = finalMaxLon + (0.001 - latSpanAfter) / 2;
                finalMinLon = finalMinLon - (0.001 - latSpanAfter) / 2;
                if (finalMaxLon > 180) {
                    finalMaxLon -= 360;
                }
                if (finalMinLon < -180) {
                    finalMinLon = 180 + (180 + finalMinLon);
                }
            }
            LatLng leftBottomLatLng = new LatLng(finalMinLat, finalMinLon);
            LatLng rightTopLatLong = new LatLng(finalMaxLat, finalMaxLon);
            Logger.logError("leftBottomLatLng" + leftBottomLatLng);
            Logger.logError("rightTopLatLong" + rightTopLatLong);
            // The polyline is added to the map before the camera is moved.
            polyline = googleMap.addPolyline(polylineOptions);
            // With positive screen sizes, the bounds are fitted into an area screenWidth wide and
            // bottomHeight high with 10 px padding, animated over 500 ms with an empty callback.
            // Otherwise the map's own size is used with 30 px padding.
            if (screenWidth > 0 && screenHeight > 0) {

                if (needAnim)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(leftBottomLatLng, rightTopLatLong), screenWidth, bottomHeight, 10), 500, new CancelableCallback() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                else
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(leftBottomLatLng, rightTopLatLong), screenWidth, bottomHeight, 10));
            } else {
                if (needAnim)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(leftBottomLatLng, rightTopLatLong), 30));
                else
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(leftBottomLatLng, rightTopLatLong), 30));
            }
        }
        return polyline;
    }


    /**
     * Uses the class's PI constant, not Math.PI.
     */
    private static double toRadians(double degree) {
        return (degree * PI) / 180;
    }

    /**
     * 计算两个点之间的距离
     *
     * @return 返回距离（米）
     */
    public static double calculateDistance(double lat1, double lon1, double lat2,
                                           double lon2) {
        // Haversine formula. a and b are the latitude and longitude differences in radians, and s
        // is the central angle, scaled by a 6378137 m radius. Example: two points one degree of
        // latitude apart on one meridian give s = π/180 ≈ 0.0174533, about 111319 m.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);
        double s =
                2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                        * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137 * 1000;
        return s;
    }

    /**
     * WGS84 to GCJ-02
     */
    public static LatLng transformWgsToGcj(double wg_lat, double wg_lon) {
        // Points outside the rectangle are returned unchanged.
        if (isOutOfChina(wg_lat, wg_lon)) {
            return new LatLng(wg_lat, wg_lon);
        } else {
            // The offsets are computed on coordinates shifted by 105 degrees of longitude and 35
            // degrees of latitude.
            double d_lat = transformLat(wg_lon - 105.0, wg_lat - 35.0);
            double d_lon = transformLng(wg_lon - 105.0, wg_lat - 35.0);
            double rad_lat = wg_lat / 180.0 * PI;
            double magic = Math.sin(rad_lat);
            // magic is 1 − e²·sin²φ. d_lat is divided by the meridian radius of curvature,
            // a(1−e²)/magic^1.5, and d_lon by the prime-vertical radius, a/√magic, times cos φ.
            // Each (d·180)/(R·π) turns a length on that radius into degrees.
            magic = 1 - ECCENTRICITY_SQ * magic * magic;
            double sqrt_magic = Math.sqrt(magic);
            d_lat = (d_lat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrt_magic) * PI);
            d_lon = (d_lon * 180.0) / (EARTH_RADIUS / sqrt_magic * Math.cos(rad_lat) * PI);
            double gcj_lat = wg_lat + d_lat;
            double gcj_lon = wg_lon + d_lon;

            return new LatLng(gcj_lat, gcj_lon);
        }
    }

    private static boolean isOutOfChina(double wg_lat, double wg_lon) {
        // A rectangle test in degrees: any point inside these longitude and latitude limits is
        // transformed.
        return wg_lon < 72.004 || wg_lon > 137.8347 || wg_lat < 0.8293 || wg_lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        // A polynomial in the shifted x (longitude) and y (latitude), plus three groups of sine
        // terms each scaled by 2/3. Taking the square root of |x| keeps it defined for negative x.
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        lat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        lat += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }

    private static double transformLng(double x, double y) {
        // Built like transformLat with its own coefficients; its last two sine groups depend on x
        // alone.
        double lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lon += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        lon += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        lon += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return lon;
    }
}
