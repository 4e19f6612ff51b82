/*
 * Implements the bike map model on a Google API client with the fused location API. initClient
 * must run first to build the client and the location request, connect starts the client, and once
 * it is connected startLocationUpdates stores the tracker callback and registers a listener that
 * forwards each fix to it. Directions and geocode lookups go over HTTP through OkHttpUtils and are
 * parsed from JSON, while the bike, order and feedback calls build request objects that execute
 * with the callback and a bean class. Several methods only start a connect and return early while
 * the client is unconnected, so nothing is registered until they are called again after
 * onClientConnected.
 */
package com.belvara.model.impl;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.belvara.BelvaRaApp;
import com.belvara.callback.MapUrlBuilder;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.BikeCancelBookRequest;
import com.belvara.request.BikeDetailRequest;
import com.belvara.request.BikeListRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.UnCompleteOrderRequest;
import com.belvara.model.BikeMapModel;
import com.belvara.model.LocationModel.LocationCallback;
import com.belvara.model.LocationModel.LocationTrackerModel.LocationTrackerCallback;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.utils.AppConfig;
import com.belvara.utils.GoogleMapsJsonParser;
import com.belvara.utils.Logger;
import com.belvara.utils.MapUtils;
import com.belvara.utils.PermissionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Fused location tracking and bike requests; the client built here is also kept statically for
 * getCurrentLatLng.
 */
public class CurrentLocationProvider implements BikeMapModel {

    /**
     * The entry point to Google Play services, used by the Fused Location Provider.
     */
    protected GoogleApiClient apiClient;
    /**
     * Set by every instance that builds its own client, so getCurrentLatLng reads whichever client
     * was built most recently.
     */
    private static GoogleApiClient sharedClient;
    /**
     * Recreated on every initClient call, even when the client already exists, and used both for
     * settings checks and for update requests.
     */
    protected LocationRequest locationRequest;
    private LatLng lastLatLng;

    /**
     * Target of locationListener; it stays null until startLocationUpdates passes its permission
     * check, and the listener guards against that.
     */
    private LocationTrackerCallback locationCallback;

    @Override
    public void initClient(final LocationCallback locationCallback) {

        // The request is rebuilt on each call, but the client only once, so a second initClient
        // keeps the callbacks captured the first time and its locationCallback argument gets no
        // connection events.
        locationRequest = MapUtils.createLocationRequest();

        if(apiClient == null) {
            apiClient = new GoogleApiClient.Builder(BelvaRaApp.getInstance())
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            locationCallback.onClientConnected();
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            locationCallback.onClientDisconnected();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                            // Failure and suspension both become onClientDisconnected and the
                            // ConnectionResult is dropped, so the callback cannot tell a failed
                            // connect from a suspended one.
                            locationCallback.onClientDisconnected();
                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
            sharedClient = apiClient;
        }
    }

    @Override
    public void connect() {
        // Does nothing when initClient has not run, or when an attempt is already in progress or
        // done, so repeated calls do not call connect again while connecting.
        if(apiClient != null && !apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    @Override
    public void disconnect() {

        if(apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void checkLocationSettings(final LocationTrackerCallback callback) {
        // When the client is unconnected, this starts a connect if none is pending and at once
        // reports resolutionRequired true with a null Status, so the callback must accept a null
        // status.
        if(apiClient != null && !apiClient.isConnected()) {
            if (!apiClient.isConnecting()) {
                apiClient.connect();
            }

            callback.onSettingsResult(true, null);
        }else {

            MapUtils.checkLocationSettings(apiClient, locationRequest, new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    final Status status = result.getStatus();

                    // Only three codes are mapped, and any other code leaves the callback
                    // uncalled. RESOLUTION_REQUIRED alone reports true, while unavailable and
                    // success both report false, so only the status code tells those two apart.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: // Location settings are not satisfied, but the user can be asked to change them.
                            callback.onSettingsResult(true, status);
                            break;

                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            callback.onSettingsResult(false, status);
                            break;

                        case LocationSettingsStatusCodes.SUCCESS:
                            // Location settings are satisfied.
                            callback.onSettingsResult(false, status);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean startLocationUpdates(final LocationTrackerCallback callback, boolean initSkipped) {


        // While unconnected it returns true even though no updates were requested; a later call
        // after onClientConnected is needed to register the listener.
        if (apiClient != null && !apiClient.isConnected()) {
            if (!apiClient.isConnecting()) {
                apiClient.connect();
            }

            return true;
        }

        // Both fine and coarse permissions must be granted; otherwise nothing is registered and
        // the method returns false.
        if (PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)) {

            Logger.logError("permission granted");
            // Assigned only here, so fixes reach a callback only after a successful permission
            // check, and each call replaces the previous callback.
            locationCallback = callback;

            // The last known location may be null; then no initial fix is reported and only the
            // update stream follows.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if(lastLocation != null) {
                lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                Logger.logError("init location success"+lastLatLng);
                // Passing initSkipped as true suppresses onInitialLocation, though lastLatLng is
                // still updated.
                if(!initSkipped) locationCallback.onInitialLocation(lastLatLng, lastLocation.getAccuracy());
            }
            else {
                Logger.logError("fail to init location");
            }

            // Every call registers the same locationListener object, which reads locationCallback
            // when a fix arrives, so fixes go to the most recently stored callback.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);

            return true;
        }


        Logger.logError("requestPermission : Location");

        return false;
    }

    @Override
    public void loadCityInfo(LatLng latLng, final LocationTrackerCallback callback) {
        // Any failure (network error, null body or JSON that cannot be parsed) falls back to
        // onLocationAvailable in place of onCityLoaded.
        OkHttpUtils.get().url(MapUrlBuilder.buildGeocodeUrl(latLng)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onLocationAvailable();
            }

            @Override
            public void onResponse(String response, int id) {

                if(response != null)
                    try{

                        Logger.logError("loadDirections success");

                        callback.onCityLoaded(GoogleMapsJsonParser.parseGeocode(new JSONObject(response)));

                    }catch (JSONException ex)
                    {
                        ex.printStackTrace();
                        callback.onLocationAvailable();
                    }
                else{
                    callback.onLocationAvailable();
                }
            }
        });
    }

    @Override
    public void loadDirections(final LatLng origin, final LatLng destination, final DirectionsCallback callback) {

        // Follows the same pattern as loadCityInfo, but every failure ends in onDirectionsFailed,
        // and on success the origin and destination are passed back unchanged with the parsed
        // route.
        OkHttpUtils.get().url(MapUrlBuilder.buildDirectionsUrl(origin, destination)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Logger.logError("loadDirections error" + e.getMessage());
                callback.onDirectionsFailed();
            }

            @Override
            public void onResponse(String response, int id) {

                if(response != null)
                    try{

                        Logger.logError("loadDirections success");

                        callback.onDirectionsLoaded(GoogleMapsJsonParser.parseDirections(new JSONObject(response)), origin, destination);

                    }catch (JSONException ex)
                    {
                        ex.printStackTrace();
                        Logger.logError("loadDirections parse error");
                        callback.onDirectionsFailed();
                    }
                else{
                    Logger.logError("loadDirections none response");
                    callback.onDirectionsFailed();
                }
            }
        });
    }

    @Override
    public void loadNearbyBikes(LatLng latLng, ResponseCallback<BikeInfo> responseCallback) {

        // The request takes longitude first, then latitude, each made a string by concatenation;
        // for example, latitude 25.03 and longitude 121.56 become ("121.56", "25.03").
        BikeListRequest bikeListRquest = new BikeListRequest(""+latLng.longitude, ""+latLng.latitude);
        bikeListRquest.excute(responseCallback, BikeInfo.class);
    }

    @Override
    public void requestBike(BikeInfo.BikeDetail detail, ResponseCallback<OnlyMessageBean> responseCallback) {

        // Only the bike's ID, turned into a string, is sent to book it.
        BikeBookRequest bikeBookRequest = new BikeBookRequest(""+detail.getId());
        bikeBookRequest.excute(responseCallback, OnlyMessageBean.class);
    }

    @Override
    public void cancelOrder(String orderNo, ResponseCallback<OnlyMessageBean> responseCallback) {

        BikeCancelBookRequest bikeCancelBookRequest = new BikeCancelBookRequest(orderNo);
        bikeCancelBookRequest.excute(responseCallback, OnlyMessageBean.class);
    }

    @Override
    public void queryOrderStatus(ResponseCallback<QueryOrderStatusBean> responseCallback) {
        // No order identifier is passed; the request is built with no arguments.
        UnCompleteOrderRequest unCompleteOrderRequest = new UnCompleteOrderRequest();
        unCompleteOrderRequest.excute(responseCallback, QueryOrderStatusBean.class);
    }

    @Override
    public void loadBikeDetail(String bikeNo, ResponseCallback<BikeInfo.BikeDetail> responseCallback) {
        BikeDetailRequest bikeDetailRequest = new BikeDetailRequest(bikeNo);
        // The reply is parsed straight into BikeInfo.BikeDetail, not into BikeInfo.
        bikeDetailRequest.excute(responseCallback, BikeInfo.BikeDetail.class);
    }

    @Override
    public LatLng getLastLocation() {
        // An unconnected client only starts a connect, so this returns null, as it also does when
        // permissions are missing or no last location exists; unlike startLocationUpdates, it
        // leaves lastLatLng untouched.
        if (apiClient != null && !apiClient.isConnected()) {
            if (!apiClient.isConnecting()) {
                apiClient.connect();
            }
        }else if (PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
        }

        return null;

    }

    @Override
    public void submitFeedback(String content, ResponseCallback<OnlyMessageBean> responseCallback) {
        // The feedback text is the single argument of a HandLockRequest, and the reply is parsed
        // as a message bean.
        HandLockRequest handLockRequest = new HandLockRequest(content);
        handLockRequest.excute(responseCallback, OnlyMessageBean.class);
    }

    /**
     * One listener per instance, shared by every startLocationUpdates call.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger.logError("onLocationChanged -- locationApi");
            // A null fix, or a fix that arrives while no callback is stored, is dropped silently.
            if(location != null && locationCallback != null)
            locationCallback.onLocationChanged(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
        }
    };

    /**
     * Prefers the shared client's last fused fix when that client is connected and both
     * permissions are granted, and otherwise falls back to the coordinates stored in AppConfig;
     * both paths build a new LatLng, so the result is never null.
     */
    public static LatLng getCurrentLatLng() {

        if(sharedClient != null && sharedClient.isConnected() &&  PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(sharedClient);
            if(location != null) {
                Logger.logError("getCurrentLatLng -- return last known");
                return new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        Logger.logError("getCurrentLatLng -- return Recorded");
        return new LatLng(AppConfig.getLatitude(), AppConfig.getLongitude());
    }
}
