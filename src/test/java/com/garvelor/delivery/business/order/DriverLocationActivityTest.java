/*
 * Opens the second in-progress order's detail, taps its driver-location button, and follows the
 * started intent into DriverLocationActivity. It then waits for the map to show a marker at the
 * driver and checks that the camera moved there. Finally it checks that a refresh spins, stops and
 * keeps the marker count, and that close finishes the screen.
 */
package com.garvelor.delivery.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvara.R;
import com.belvara.TestRider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's place on the map, between the pick-up and drop-off points, from the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class DriverLocationActivityTest {

    @Test
    public void showsTheDriverAndStopsTheSpinner() throws Exception {
        TestRider.ready(null);
        OrderDetailActivity detail = OrderDetailActivityTest.open(1);
        detail.findViewById(R.id.iv_driver_location).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverLocationActivity.class.getName(), intent.getComponent().getClassName());
        // The start extra carries the pick-up latitude 1.284, compared within 1e-9.
        assertEquals(1.284, ((LatLng) intent.getParcelableExtra("start")).latitude, 1e-9);
        DriverLocationActivity activity = Robolectric.buildActivity(DriverLocationActivity.class, intent).setup().get();
        // The fragment is found by the content container id, so the activity must have added it
        // there.
        DriverLocationFragment fragment = (DriverLocationFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // A one-element array lets the lambda store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);

        // All three must hold together: the map is ready, the fragment's spinning flag has
        // cleared, and a marker sits exactly at 1.299, 103.842.
        TestRider.waitFor(() -> map[0] != null && !fragment.spinning && hasMarkerAt(map[0], 1.299, 103.842));
        // the camera went to the driver
        assertEquals(1.299, map[0].getCameraPosition().target.latitude, 1e-9);
        // Waits until the first load's animation on the refresh icon is cleared or has ended.
        TestRider.waitFor(() -> activity.findViewById(R.id.ic_refresh_center).getAnimation() == null
                || activity.findViewById(R.id.ic_refresh_center).getAnimation().hasEnded());

        // a refresh asks again and leaves one driver marker
        int markers = map[0].getMarkers().size();
        activity.findViewById(R.id.rl_refresh).performClick();
        // spinning is set at once by the tap, before any reply arrives.
        assertTrue(fragment.spinning);
        TestRider.waitFor(() -> !fragment.spinning);
        // An unchanged count shows the driver marker was replaced rather than added again.
        assertEquals(markers, map[0].getMarkers().size());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private static boolean hasMarkerAt(GoogleMap map, double lat, double lng) {
        for (Marker m : map.getMarkers()) {
            // Exact double equality: the marker must carry the very coordinates given, with no
            // rounding.
            if (m.getPosition().latitude == lat && m.getPosition().longitude == lng) {
                return true;
            }
        }
        return false;
    }
}
