/*
 * Drives HomeActivity under Robolectric from the package's launch intent, with location
 * permissions granted and a fixed position, and checks what the map and its bottom panels show.
 * Each test calls launch first. launch stores the controller, the activity and the GoogleMap that
 * getMapAsync hands back in fields, and the helpers first, near and text read those fields. setUp
 * empties the backend, the stored preferences and the access token, so a launch sees a signed-out
 * user unless the test prepares a rider through TestRider first. tearDown settles TestRider and
 * takes the activity through pause, stop and destroy only when the test launched it.
 */
package com.belvara.business.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.search.SearchPlaceActivity;
import com.belvara.business.userRelated.center.UserCreditActivity;
import com.belvara.business.userRelated.center.UserWalletActivity;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.StationBean;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.UnlockPassRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.UserSession;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home jobs the map fragment and its panels show, from the launch intent, with a location fix. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    /**
     * Set only by launch, so it stays null in a test that never launches.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    /**
     * Filled by the getMapAsync callback. launch waits until it is non-null, so every helper may
     * use it directly.
     */
    private GoogleMap map;

    @Before
    public void setUp() {
        TestBackend.reset();
        // a fresh install: nothing stored (the preferences are one object per process)
        AppPreferences.getInstanceFromApp().clearAll();
        // With an empty token the reserve action reads "Log in to reserve", as
        // tappingABikeShowsRouteCardAndAddress checks.
        UserSession.setAccessToken("");
    }

    @After
    public void tearDown() {
        // A null controller means the test never launched, so there is no activity lifecycle to
        // unwind.
        if (controller != null) {
            TestRider.settle();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Binding the BLE service, granting permissions, setting the position and setting the SIM
     * country all come before buildActivity, so they are in place when setup() runs create, start
     * and resume. The method then blocks until the map callback has fired.
     */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bindBleService(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TestRider.moveTo(1.3000, 103.8500);
        // a phone in Singapore, where the stand-in's stations are
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("sg");
        // The package's own launcher intent, so HomeActivity starts as it does from the home
        // screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        TestRider.waitFor(() -> map != null);
    }

    /** The first marker tagged with a tagType bean, once the map shows one. */
    private Marker first(Class<?> tagType) {
        // A null place turns the distance filter off.
        return near(tagType, null);
    }

    /** The first marker tagged with a tagType bean within about a kilometre of place (null: anywhere). */
    private Marker near(Class<?> tagType, LatLng place) {
        // A one-element array lets the lambda hand its match out, because a lambda may only
        // capture effectively final locals.
        final Marker[] found = new Marker[1];
        TestRider.waitFor(() -> {
            for (Marker marker : map.getMarkers()) {
                // Distance is in plain degrees, not metres. A marker at (1.305, 103.855) against
                // place (1.30, 103.85) gives hypot(0.005, 0.005) ≈ 0.0071 < 0.01 and matches. One
                // at (1.31, 103.85) gives exactly 0.01 and does not match.
                if (tagType.isInstance(marker.getTag()) && (place == null
                        || Math.hypot(marker.getPosition().latitude - place.latitude, marker.getPosition().longitude - place.longitude) < 0.01)) {
                    found[0] = marker;
                    // The first match in getMarkers order ends the wait, and found[0] is written
                    // only here.
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Throws ClassCastException if id is not a TextView and NullPointerException if the current
     * layout lacks it.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mapLoadsBikesStationsAndFencesAroundTheCamera() {
        launch();
        // The camera starts on the fix that launch set, to within 1e-6 degrees.
        assertEquals(1.30, map.getCameraPosition().target.latitude, 1e-6);
        LatLng bike = first(BikeInfo.BikeDetail.class).getPosition();
        assertEquals(1.30, bike.latitude, 0.01);
        assertEquals(103.85, bike.longitude, 0.01);
        // first returns only once a station marker exists, so this call, with its result unused,
        // is itself the check that stations load.
        first(StationBean.class);
        TestRider.waitFor(() -> !map.getPolygons().isEmpty() && !map.getCircles().isEmpty());
    }

    @Test
    public void tappingABikeShowsRouteCardAndAddress() {
        launch();
        map.performMarkerClick(first(BikeInfo.BikeDetail.class));
        // The route polyline, a non-empty address and the visible card are awaited as one
        // condition, so the exact texts below are read only after all three are in.
        TestRider.waitFor(() -> map.getPolylines().size() == 1 && !text(R.id.tv_bike_location).isEmpty()
                && activity.findViewById(R.id.toggleLayout).getVisibility() == View.VISIBLE);
        assertEquals("Bike 100001", text(R.id.tv_bike_id_reserve));
        assertEquals("S$ 1.00", text(R.id.tv_reserve_cost));
        // The empty token from setUp turns the reserve action into a login prompt.
        assertEquals("Log in to reserve", text(R.id.tv_reserve));
    }

    @Test
    public void tappingAStationOrFenceShowsAddressRouteAndParkingDialog() {
        launch();
        Marker station = first(StationBean.class);
        map.performMarkerClick(station);
        TestRider.waitFor(() -> map.getPolylines().size() == 1);
        // The marker's tag is the StationBean it was drawn from, so its address is read straight
        // off it.
        assertFalse(((StationBean) station.getTag()).getAddress().isEmpty());
        assertTrue(station.isInfoWindowShown());
        // each fence opens the dialog of its kind
        TestRider.waitFor(() -> !map.getPolygons().isEmpty() && !map.getCircles().isEmpty());
        // The first polygon must give the parking title and the first circle the no-parking title.
        // Both titles come from string resources, so the check follows the app's locale.
        map.performPolygonClick(map.getPolygons().get(0));
        TestRider.waitFor(() -> dialogTitle().equals(activity.getString(R.string.end_trip_parking_area_dialog_title_parking)));
        map.performCircleClick(map.getCircles().get(0));
        TestRider.waitFor(() -> dialogTitle().equals(activity.getString(R.string.end_trip_parking_area_dialog_title_no_parking)));
    }

    /** The title of the newest showing message dialog. */
    private static String dialogTitle() {
        // getLatestDialog is the newest dialog created, not the newest visible. A dismissed
        // dialog, or one without a title view, gives "", which the waits above treat as not yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message_title);
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    @Test
    public void searchResultMovesTheCameraWithMapAdsAndAddresses() {
        launch();
        // there lies 0.05 degrees north and east of here, so hypot(0.05, 0.05) ≈ 0.071, far past
        // near's 0.01 limit. Markers found near one point can never be the ones near the other.
        LatLng here = new LatLng(1.30, 103.85), there = new LatLng(1.35, 103.90);
        // An ad marker around here shows that map ads load for the first camera position.
        near(AdConfig.class, here);
        map.performMarkerClick(near(BikeInfo.BikeDetail.class, here));
        // the route, once it comes, moves the camera back to its start: the rider waits for it
        TestRider.waitFor(() -> map.getPolylines().size() == 1 && !text(R.id.tv_bike_location).isEmpty());
        // Saved so the last wait can tell the second bike's address from this one.
        String address = text(R.id.tv_bike_location);
        activity.findViewById(R.id.tv_home_search).performClick();
        // The search screen is started for a result. Its intent is passed back to receiveResult so
        // the result matches that request.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchPlaceActivity.class.getName(), search.getComponent().getClassName());
        // The result carries a LatLng under the extra key location.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("location", there));
        // Exact equality: the camera must land on there itself, not merely near it.
        TestRider.waitFor(() -> map.getCameraPosition().target.latitude == 1.35);
        assertEquals(103.90, map.getCameraPosition().target.longitude, 1e-6);
        near(AdConfig.class, there);
        map.performMarkerClick(near(BikeInfo.BikeDetail.class, there));
        TestRider.waitFor(() -> !text(R.id.tv_bike_location).isEmpty() && !text(R.id.tv_bike_location).equals(address));
    }

    @Test
    public void rideOverPanelShowsCostAndOpensShareWalletAndCredit() {
        TestRider.ready(null);
        // Book, unlock and hand-lock all reach the backend before launch, so the app starts on a
        // finished ride and va_home_state should settle on child 3, the ride-over panel.
        TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
        TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
        TestRider.call(new HandLockRequest("100001"), OnlyMessageBean.class);
        launch();
        TestRider.waitFor(() -> ((ViewAnimator) activity.findViewById(R.id.va_home_state)).getDisplayedChild() == 3);
        assertEquals("S$ 1.00", text(R.id.tv_cost_end_trip));
        assertEquals("Bike 100001", text(R.id.tv_riding_over_bike_id));
        assertFalse(text(R.id.tv_balance).isEmpty());
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        activity.findViewById(R.id.ll_go_wallet).performClick();
        assertEquals(UserWalletActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_park_reward_and_punishment).performClick();
        assertEquals(UserCreditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_riding_over_cost_faq).performClick();
        // the stand-in's whole rate 1.0 reads "1"
        assertEquals("1", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupWindow_cost_tv_rate)).getText().toString());
        activity.findViewById(R.id.rl_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The detector is a shared instance from getInstance, so it is stopped here explicitly at
        // the end of a test that reached a finished ride.
        ParkingAreaDetector.getInstance().stop();
    }
}
