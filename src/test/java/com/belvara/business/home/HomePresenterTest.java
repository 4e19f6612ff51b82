/*
 * Drives HomeActivity through the reserve, ride, end-trip and start-up flows against TestBackend,
 * checking both the screens and the request lines the backend logged. Most tests prepare server
 * state through TestRider (ready, then book, unlock or lock calls) before launch, so the activity
 * opens on the matching child of va_home_state: 0 for the bike card after a tap, 1 for a
 * reservation, 2 for riding and 3 for ride over. launch stores the controller, activity and map in
 * fields the helpers read. Clicks idle the main looper, waits go through TestRider.waitFor, and
 * timed steps advance the main looper's clock with idleFor.
 */
package com.belvara.business.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.userActivity.OpenRedPacketActivity;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.UnlockPassRequest;
import com.belvara.utils.UserSession;
import com.belvara.widgets.AnimationLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galtavia.smartlocker.ble.StandInLock;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home jobs whose logic sits in HomePresenter and HomeNavigatorImpl, from the launch intent. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private ActivityController<HomeActivity> controller;
    private Activity home;
    /**
     * Set from getMapAsync's callback inside launch.
     */
    private GoogleMap map;

    /**
     * The activity is not destroyed here; after each test only TestRider is settled.
     */
    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void reserveThenCancel() {
        TestRider.ready(null);
        launch();
        Marker bike = tapBike();
        click(R.id.tv_reserve);
        // Child 1 on screen and orderStatus 1 on the server are required together, so the panel
        // and the booking agree.
        TestRider.waitFor(() -> state().getDisplayedChild() == 1 && TestRider.orderStatus() == 1);
        // The request line carries the id of the bike that was tapped, read from the marker's tag.
        assertTrue(received("PATCH bike/" + ((BikeInfo.BikeDetail) bike.getTag()).getId() + "/book"));
        assertFalse(text(R.id.tv_limit_time).isEmpty());

        click(R.id.cancel_reserve_btn);
        // After cancelling, the server must report orderStatus 2 and the card must be down.
        TestRider.waitFor(() -> TestRider.orderStatus() == 2 && !cardShown());
        // the bikes the reservation hid come back without a refresh
        TestRider.waitFor(() -> !bikeMarkers().isEmpty());
    }

    @Test
    public void reservationCountdownRunsOutToIdle() {
        TestRider.ready(null);
        // Bike 100002 is booked on the server before launch, so the activity opens on a running
        // reservation for that bike.
        TestRider.call(new BikeBookRequest("100002"), OnlyMessageBean.class);
        launch();
        TestRider.waitFor(() -> state().getDisplayedChild() == 1 && !text(R.id.tv_limit_time).isEmpty());
        assertTrue(text(R.id.tv_bike_id).contains("100002") && cardShown());

        // idleFor moves the main looper's clock 10 minutes ahead and runs the delayed tasks that
        // fall due on the way. The backend keeps its own clock, so it is moved separately below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TestRider.waitFor(() -> !cardShown());
        // the hold is over on the server too: the next booking goes through
        TestBackend.start().passTime(Duration.ofMinutes(10).toMillis());
        tapBike();
        click(R.id.tv_reserve);
        TestRider.waitFor(() -> state().getDisplayedChild() == 1 && TestRider.orderStatus() == 1);
    }

    @Test
    public void rideUploadsItsTrackShowsTheParkingTipAndEndsByHandWithDistanceCaloriesAndParking() {
        // a fresh process has sent no position yet (Robolectric keeps static fields between tests)
        TestRider.freshUploads();
        TestRider.ready(null);
        TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
        TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
        launch();
        // Riding is child 2. The wait also needs the bike fetch and at least one location upload
        // to have reached the backend.
        TestRider.waitFor(() -> state().getDisplayedChild() == 2 && !text(R.id.tv_riding_time).isEmpty()
                && received("GET bike/100001") && received("POST v2/bike/location"));
        assertTrue(text(R.id.tv_riding_bike_id).contains("100001"));
        // the ride has just begun: its first minute, and End trip waits for the bike's overTime
        long until = System.currentTimeMillis() + 300;
        TestRider.waitFor(() -> System.currentTimeMillis() > until);
        // The ride's first minute shows as "1 ", not "0 ".
        assertTrue(text(R.id.tv_riding_time).startsWith("1 "));
        assertEquals(View.GONE, home.findViewById(R.id.end_trip_layout).getVisibility());
        // 275 m on into the stand-in's no-parking circle: 80 m around 0.0006 north, 0.0024 west of the fence query
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // The recorded uploads are cleared again just before the move, so the position below
        // counts as new.
        TestRider.freshUploads();
        TestRider.moveTo(1.3521 + 0.0006, 103.8198 - 0.0024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestRider.waitFor(() -> home.findViewById(R.id.rlHomeRidingParkingAreaTip).getVisibility() == View.VISIBLE);
        assertTrue(received("GET station/elec-fence/limited"));
        // the next probe finds no move and sends nothing: the area found stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // ParkingAreaDetector does its work on its own thread of that name, which idling the main
        // looper does not drain. The thread is found among the live threads, cast to HandlerThread
        // and its looper idled directly.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().equals("ParkingAreaDetector")) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        // Read only after the detector's looper is drained, so no pending probe can still change
        // the type.
        assertEquals(1, ParkingAreaDetector.getInstance().getParkingAreaType());

        // Ending by hand takes two steps: the end-trip click opens the notice dialog, and its
        // right-hand button confirms.
        click(R.id.end_trip_layout);
        // the right-hand button of DialogHelper's notice dialog confirms
        shown(R.id.tv_right).performClick();
        TestRider.waitFor(() -> state().getDisplayedChild() == 3);
        assertTrue(received("POST v2/bike/handLock"));
        assertFalse(text(R.id.tv_cost_end_trip).isEmpty());
        // the ride-over panel (the reservation card has views of the same ids)
        View over = state().getChildAt(3);
        // The move of about 275 m is shown to one decimal as 0.3 km.
        assertEquals("0.3 km", ((TextView) over.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("11.0kcal", ((TextView) over.findViewById(R.id.tv_cal)).getText().toString());
        // The parking-result dialog comes after the panel. Its title must be the no-parking one,
        // matching the circle the ride ended in.
        TestRider.waitFor(() -> shown(R.id.tv_message_title) != null);
        assertEquals(home.getString(R.string.end_trip_parking_area_dialog_title_no_parking),
                ((TextView) shown(R.id.tv_message_title)).getText().toString());
        ParkingAreaDetector.getInstance().stop();
    }

    @Test
    public void unlockedBikeRidesUntilTheLockIsClosed() {
        TestRider.ready("SG100001");
        // the phone's last upload was where the ride starts, so only the opening lock message tells it
        TestRider.upload(1.3521, 103.8198);
        launch();
        LockBean lock = TestRider.unlock("100001");
        // startHomeAfterUnlock records a start of HomeActivity on home. That recorded intent is
        // then delivered with newIntent, as Android does for a running singleTask activity.
        HomeNavigatorImpl.startHomeAfterUnlock(home, lock);
        // HomeActivity is singleTask: Android hands the intent to the running one
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        TestRider.waitFor(() -> state().getDisplayedChild() == 2 && cardShown() && received("GET bike/100001"));
        // 200 m due north, then the lock closes
        TestRider.moveTo(1.3521 + 0.0018, 103.8198);
        // The main looper is idled so the move is handled before the lock event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        StandInLock.lock();
        TestRider.waitFor(() -> state().getDisplayedChild() == 3);
        assertTrue(received("POST v2/bike/lockMessage"));
        assertEquals("0.2 km", ((TextView) state().getChildAt(3).findViewById(R.id.tv_distance)).getText().toString());
        ParkingAreaDetector.getInstance().stop();
    }

    @Test
    public void sixthRideBringsTheRatingPromptAndALongRideOpensItsRedPacket() {
        TestRider.ready(null);
        // the test user has ridden three times; the app asks for a rating at 6 (count % 5 == 1)
        for (int ride = 4; ride <= 6; ride++) {
            TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
            TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
            if (ride == 6) {
                // the data file's rule: a ride of 30 minutes or more earns a packet
                TestBackend.start().passTime(Duration.ofMinutes(30).toMillis());
            }
            TestRider.call(new HandLockRequest("100001"), OnlyMessageBean.class);
        }
        launch();
        // The ride-over panel and a dialog holding a ratingbar are awaited together.
        TestRider.waitFor(() -> state().getDisplayedChild() == 3 && shown(R.id.ratingbar) != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenRedPacketActivity.class.getName(), open.getComponent().getClassName());
        // The red-packet screen is built from the intent home started, so the amount it loads can
        // be checked.
        Robolectric.buildActivity(OpenRedPacketActivity.class, open).setup();
        TestRider.waitFor(() -> shown(R.id.amount_tv) != null);
        assertEquals("1.00", ((TextView) shown(R.id.amount_tv)).getText().toString());
        ParkingAreaDetector.getInstance().stop();
    }

    @Test
    public void startUpLoadsTheUserAndAForcedUpdateClosesHome() {
        TestRider.ready(null);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("sg");
        // Unsubscribing first makes the later waits prove that this launch subscribed, not an
        // earlier test.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("current_country_SG");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("normal_open");
        // The server reports app version 999, and the update dialog's title must name it.
        BackendServer.setAppVersion("999");
        launch();
        TestRider.waitFor(() -> received("GET member/vip") && received("GET member/card"));
        TestRider.waitFor(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("current_country_SG"));
        // the stand-in's member config turns general notifications on
        TestRider.waitFor(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("normal_open"));
        // Matched by exact class, so the app's other dialogs are ignored.
        TestRider.waitFor(() -> shown(android.support.v7.app.AlertDialog.class) != null);
        Dialog update = shown(android.support.v7.app.AlertDialog.class);
        assertTrue(((TextView) update.findViewById(R.id.alertTitle)).getText().toString().contains("999"));
        assertFalse(((TextView) update.findViewById(android.R.id.message)).getText().toString().isEmpty());
        // Dismissing this update dialog, then idling, must leave home finishing.
        update.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutLoginReserveAndUnlockOpenTheLoginGuide() {
        // Reset and an empty token, with no ready call, so no user is signed in.
        TestBackend.reset();
        UserSession.setAccessToken("");
        launch();
        tapBike();
        click(R.id.tv_reserve);
        assertEquals(LoginGuideActivity.class.getName(), nextStarted());
        click(R.id.unlock_layout);
        assertEquals(LoginGuideActivity.class.getName(), nextStarted());
    }

    /** Location allowed and fixed at the stand-in's centre; HomeActivity from the launch intent. */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bindBleService(app);
        // The storage permissions are granted alongside location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestRider.moveTo(1.3521, 103.8198);
        // The launch intent is looked up by the fixed package name com.belvara.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.belvara");
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        ((MapView) home.findViewById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        TestRider.waitFor(() -> map != null);
    }

    private Marker tapBike() {
        // The first bike marker in getMarkers order is tapped. The helper returns once the bike
        // card, child 0, is up with its id filled.
        TestRider.waitFor(() -> !bikeMarkers().isEmpty());
        Marker bike = bikeMarkers().get(0);
        map.performMarkerClick(bike);
        TestRider.waitFor(() -> state().getDisplayedChild() == 0 && cardShown() && !text(R.id.tv_bike_id_reserve).isEmpty());
        return bike;
    }

    private List<Marker> bikeMarkers() {
        List<Marker> bikes = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof BikeInfo.BikeDetail) {
                bikes.add(marker);
            }
        }
        return bikes;
    }

    /** The bottom card (reservation, riding) is up. */
    private boolean cardShown() {
        // Reads the panel state of the AnimationLayout, not the view's visibility.
        return ((AnimationLayout) home.findViewById(R.id.toggleLayout)).isPanelShown();
    }

    private ViewAnimator state() {
        return home.findViewById(R.id.va_home_state);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idling after the click runs what the click posted, so callers can check at once. Work on
        // other threads still needs a wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view viewId of the newest showing dialog that has one. */
    private static View shown(int viewId) {
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later entries in getShownDialogs overwrite found, so the last showing dialog with
            // that view wins.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog.findViewById(viewId);
            }
        }
        return found;
    }

    /** The newest showing dialog of that class. */
    private static Dialog shown(Class<? extends Dialog> cls) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // An exact class compare, so subclasses do not match.
            if (cls == dialog.getClass() && dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    private String nextStarted() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // null when nothing has been started since the last read.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean received(String request) {
        // True only for an exact whole request line in the backend's log, such as "POST
        // v2/bike/handLock".
        return TestBackend.start().received().contains(request);
    }
}
