/*
 * Contract for location clients that share one lifecycle: initClient registers a connection
 * callback, connect and disconnect drive the client, and that callback hears onClientConnected or
 * onClientDisconnected. Two sub-contracts build on it. Place search resolves place IDs to
 * coordinates and returns autocomplete predictions. Location tracking streams fixes, loads city
 * info and checks device settings. Both of their callbacks extend the base callback, so each also
 * receives connection events.
 */
package com.belvara.model;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belvara.model.bean.CityInfo;
import com.belvara.model.bean.PlacePrediction;

import java.util.ArrayList;

public interface LocationModel {

    void initClient(LocationCallback locationCallback);
    void connect();
    void disconnect();

    interface PlaceSearchModel extends LocationModel {

        interface PlaceSearchCallback extends  LocationCallback
        {
            void onPlaceFound(LatLng latLng);
        }

        void fetchPlaceLatLng(String placeID, PlaceSearchCallback callback);
        ArrayList<PlacePrediction> autocomplete(String query, LatLngBounds bounds, AutocompleteFilter filter);
    }

    interface LocationTrackerModel extends LocationModel {

        interface LocationTrackerCallback extends LocationCallback
        {
            void onLocationChanged(LatLng latLng, float accuracy);
            void onCityLoaded(CityInfo cityInfo);
            void onLocationAvailable();
            void onInitialLocation(LatLng latLng, float accuracy);
            void onSettingsResult(boolean resolutionRequired, Status status);
        }

        boolean startLocationUpdates(LocationTrackerCallback locationCallback, boolean openPermission);
        void loadCityInfo(LatLng latLng, LocationTrackerCallback callback);
        void checkLocationSettings(LocationTrackerCallback locationTrackerCallback);
    }

    interface LocationCallback
    {
        void onClientConnected();
        void onClientDisconnected();
    }
}
