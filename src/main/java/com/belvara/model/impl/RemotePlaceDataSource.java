/*
 * Place search on a Google API client carrying the Places geo-data and place-detection APIs.
 * initClient builds the client once and forwards connection events to the callback, and connect
 * and disconnect drive it. Of the two lookups, fetchPlaceLatLng resolves a place ID to coordinates
 * through a result callback, while autocomplete blocks its thread until predictions arrive and
 * copies them into PlacePrediction objects. autocomplete returns null unless the client is
 * connected.
 */
package com.belvara.model.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belvara.BelvaRaApp;
import com.belvara.model.LocationModel;
import com.belvara.model.LocationModel.LocationCallback;
import com.belvara.model.LocationModel.PlaceSearchModel.PlaceSearchCallback;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.utils.Logger;
import com.belvara.utils.MapUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RemotePlaceDataSource implements LocationModel.PlaceSearchModel {

    /**
     * The entry point to Google Play services, used by the Places API.
     */
    protected GoogleApiClient apiClient;
    protected LocationRequest locationRequest;

    @Override
    public void fetchPlaceLatLng(String placeId, final PlaceSearchCallback callback) {

        // A null place ID does nothing at all, so onPlaceFound is never called for it.
        if(placeId != null) {
            Places.GeoDataApi.getPlaceById(apiClient, placeId).setResultCallback(
                    new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(PlaceBuffer places) {
                            onPlaceBufferResult(places);
                        }

                        public void onPlaceBufferResult(PlaceBuffer places) {
                            // Success needs both an OK status and at least one place, and only the
                            // first place is used. On a miss the callback still fires, with (0,0),
                            // so a miss can be told apart only by that value.
                            if (places.getStatus().isSuccess() && places.getCount() > 0) {
                                final Place myPlace = places.get(0);
                                Logger.logInfo("Place found: " + myPlace.getName());
                                callback.onPlaceFound(myPlace.getLatLng());
                            } else {
                                callback.onPlaceFound(new LatLng(0,0));
                              Logger.logError("Place not found");
                            }
                            // The buffer is released on both branches, after the place's
                            // coordinates have already been read from it.
                            places.release();
                        }
        });

        }
    }

    @Override
    public ArrayList<PlacePrediction> autocomplete(String query, LatLngBounds bounds, AutocompleteFilter filter) {

        // Stays null when the client is unconnected, so a null result means either a disconnected
        // client or a failed query, while an empty list means a successful query with no matches.
        ArrayList<PlacePrediction> autoPredicts = null;

        // apiClient is used without a null check, so initClient must run before autocomplete.
        if(apiClient.isConnected()) {

            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(apiClient, query, bounds, filter);

            // This method should have been called off the main UI thread. Block and wait for at most 60s
            // for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            // On failure the buffer is released before returning, since freezeAndClose is not
            // reached on this path.
            if (!status.isSuccess()) {
                Logger.logError("failure to match place");
                autocompletePredictions.release();
                return null;
            }else {

                // Copy the results into our own data structure, because we can't hold onto the buffer.
                // AutocompletePrediction objects encapsulate the API response (place ID and description).
                ArrayList<AutocompletePrediction> temp = DataBufferUtils.freezeAndClose(autocompletePredictions);
                // freezeAndClose has already copied every prediction and closed the buffer, so
                // this path needs no release.
                autoPredicts = new ArrayList<>();
                for (AutocompletePrediction prediction : temp) {
                    PlacePrediction placePrediction = new PlacePrediction();
                    // Each frozen prediction becomes a PlacePrediction, in the order the API
                    // returned them.
                    placePrediction.fromAutocompletePrediction(prediction);
                    autoPredicts.add(placePrediction);
                }
                return autoPredicts;
            }

        }

        // Reached only when the client is not connected.
        Logger.logError("Google API client is not connected for autocomplete query.");

        return autoPredicts;
    }

    @Override
    public void initClient(final LocationCallback callback) {

        // locationRequest is rebuilt on every call, but the client is created only once and keeps
        // the first callback it was given.
        locationRequest = MapUtils.createLocationRequest();

        if(apiClient == null) {
            apiClient = new GoogleApiClient.Builder(BelvaRaApp.getInstance())
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            callback.onClientConnected();
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            callback.onClientDisconnected();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            // Failure and suspension both map to onClientDisconnected, so the
                            // callback cannot tell them apart.
                            callback.onClientDisconnected();
                        }
                    })
                    .addApi(Places.GEO_DATA_API) // Next, request the Places Geo Data API.
                    .addApi(Places.PLACE_DETECTION_API)
                    .build();
        }
    }

    @Override
    public void connect() {
        // Does nothing before initClient, or while the client is already connecting or connected.
        if(apiClient != null && !apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    @Override
    public void disconnect() {

        // The client object is kept after disconnecting, so a later connect reuses it.
        if(apiClient != null) {
            apiClient.disconnect();
        }
    }
}
