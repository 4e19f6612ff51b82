// Stand-in for Google Play services' FusedLocationProviderApi: reads fixes from the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class FusedLocationProviderApi {
    // each app listener's platform listener: a repeated request replaces the earlier one
    private final Map<LocationListener, android.location.LocationListener> platformListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last-known fix of any platform provider, or null (also without location permission). */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        return best;
    }

    /**
     * Listens to the platform GPS and network providers on the main thread. As with the real API, the updates
     * stop once the client is disconnected, and a repeated request for the same listener replaces the earlier one.
     */
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        final LocationManager manager = manager(client);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    manager.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        android.location.LocationListener earlier = platformListeners.put(listener, platformListener);
        if (earlier != null) {
            manager.removeUpdates(earlier);
        }
        int statusCode = 0;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(),
                        platformListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                statusCode = 13;
            }
        }
        return new PendingResult<>(new Status(statusCode));
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
