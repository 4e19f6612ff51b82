/*
 * Checks that CurrentLocationProvider loads walking directions from the host named by the
 * belvara.maps.url system property, and that it reports a failure when that host can't be reached.
 * After TestBackend.start, load starts the request and spins the main looper until the Directions
 * callback records a route or a failure, or ten seconds pass.
 */
package com.belvara.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvara.TestBackend;
import com.belvara.model.BikeMapModel;
import com.belvara.model.bean.DirectionsBean;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Walking directions from the Maps host setting, through MapUrlBuilder and OkHttpUtils. */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationProviderTest {

    @Test
    public void directionsAreLoadedFromTheMapsHost() {
        TestBackend.start();
        Directions result = load();
        assertNotNull(result.bean);
        assertFalse(result.bean.getLatLngs().isEmpty());
    }

    @Test
    public void directionsFailWhenTheMapsHostIsDown() {
        TestBackend.start();
        String url = System.getProperty("belvara.maps.url");
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // failure callback runs.
        System.setProperty("belvara.maps.url", "http://127.0.0.1:1/");
        try {
            assertEquals(Boolean.TRUE, load().failed);
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later tests pointed at the
            // unreachable host.
            System.setProperty("belvara.maps.url", url);
        }
    }

    private static Directions load() {
        Directions result = new Directions();
        new CurrentLocationProvider().loadDirections(new LatLng(1.3521, 103.8198), new LatLng(1.3551, 103.8228), result);
        long end = System.currentTimeMillis() + 10000;
        // Stops as soon as either callback has set its field, or at the ten-second deadline. At
        // the deadline both fields can still be null, and the caller's assertion then fails.
        while (result.bean == null && result.failed == null && System.currentTimeMillis() < end) {
            // Idling the main looper lets callbacks posted there run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result;
    }

    static class Directions implements BikeMapModel.DirectionsCallback {
        DirectionsBean bean;
        /**
         * A Boolean rather than a boolean, so null can mean that no callback has come yet, as
         * distinct from false.
         */
        Boolean failed;

        @Override
        public void onDirectionsFailed() {
            failed = true;
        }

        @Override
        public void onDirectionsLoaded(DirectionsBean bean, LatLng origin, LatLng destination) {
            this.bean = bean;
        }
    }
}
