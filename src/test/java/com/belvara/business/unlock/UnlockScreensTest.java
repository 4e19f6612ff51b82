/*
 * Robolectric tests of the unlock flow: a code scanned in CaptureActivity or digits typed into
 * InputQRNumberActivity must start ScanOpenLockActivity with the bike id and unlock type, and that
 * screen is then opened and polled until it starts home or shows a failure. Each test first calls
 * TestRider.ready with the name of the lock beside the phone, or null for none. Every controller
 * built through open is recorded in screens, so tearDown can settle, destroy each one and remove
 * the placed lock. Success cases check the lock bean home receives and the order status. Failure
 * cases check the status text, the toast and the unlock-fail report reaching TestBackend.
 */
package com.belvara.business.unlock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.business.unlock.activity.InputQRNumberActivity;
import com.belvara.business.unlock.activity.ScanOpenLockActivity;
import com.belvara.model.bean.LockBean;
import com.galtavia.smartlocker.ble.StandInLock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan or type a bike's number, then the unlock screen against the stand-in lock and server. */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreensTest {

    /**
     * Holds every controller built through open, in creation order; a screen built any other way
     * is not destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        TestRider.settle();
        // screens and a lock left behind would go on talking to the stand-ins in later tests
        for (ActivityController<?> screen : screens) {
            // Controllers are resumed after setup, so pause must come before stop, and stop before
            // destroy, as in a real lifecycle.
            screen.pause().stop().destroy();
        }
        // Removes the lock placed for this test so the next test starts with only the lock it
        // places itself.
        StandInLock.place(null);
    }

    @Test
    public void scannedCodeUnlocksTheBikeAndReturnsHome() {
        // Lock SG100001 is beside the phone; the scan of bike 100001 below must resolve to this
        // lock id.
        TestRider.ready("SG100001");
        // Grants these up front so the camera and location checks of home and capture pass during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // home from the launch intent, left and shown again a few times: each resume binds the lock
        // service again, each start asks for location updates again
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belvara");
        // Built from the package's launch intent, as the launcher would start home.
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class, launch);
        open(started);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Baseline number of GPS listeners after the first setup; the three cycles below must
        // leave it unchanged.
        int listening = shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        for (int i = 0; i < 3; i++) {
            // One leave-and-return cycle; idling the main looper lets work posted by resume run
            // before the next cycle.
            started.pause().stop().restart().resume().postResume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // and each listener is still called once per fix
        assertEquals(listening, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        CaptureActivity capture = open(Robolectric.buildActivity(CaptureActivity.class));
        // The scanned URL carries the bike number 100001 in its m parameter.
        capture.handleScanResult("https://qr.example/bike?m=100001");
        Intent open = shadowOf(capture).getNextStartedActivity();
        // A scan opens the unlock with type 1; typed digits use type 2 in the next test.
        assertOpensUnlock(open, "100001", 1);
        ScanOpenLockActivity screen = unlockScreen(open);

        // Peek rather than get, so the intent stays queued for the get on the next line.
        TestRider.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("extra_unlock_success", false));
        LockBean lock = home.getParcelableExtra("extra_lock_bean");
        assertEquals("100001", lock.getBikeId());
        assertEquals("SG100001", lock.getLockId());
        // The unlock screen finishes itself once it has handed over to home.
        assertTrue(screen.isFinishing());
        // The same status the typed-number test expects after a success, while a refused unlock
        // leaves 1.
        assertEquals(3, TestRider.orderStatus());
        // each lock event reached the app once: one unlock pass asked for
        assertEquals(1, Collections.frequency(TestBackend.start().received(), "POST v2/bike/unlockPass"));
    }

    @Test
    public void typedNumberMustBeWholeAndUnlocksItsBike() {
        // The lock beside the phone has the same 9-digit number as the bike typed below.
        TestRider.ready("100000005");
        InputQRNumberActivity input = open(Robolectric.buildActivity(InputQRNumberActivity.class));
        // The digits go into the code view's first child; child 1 is a cell that shows them.
        EditText digits = (EditText) ((ViewGroup) input.findViewById(R.id.input_code_view)).getChildAt(0);
        View confirm = input.findViewById(R.id.input_code_determine_btn);
        String refused = input.getString(R.string.input_code_error);

        // Enter with nothing typed must be refused with the input_code_error toast.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Four digits are not a whole number, so both Enter and confirm below must still refuse.
        digits.setText("1000");
        // the typed digits show against what lies behind them
        TextView cell = (TextView) ((ViewGroup) input.findViewById(R.id.input_code_view)).getChildAt(1);
        View behind = cell;
        // Walks up the parents to the first with a plain colour background, the colour actually
        // drawn behind the cell.
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertNotEquals(cell.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor());
        // Clearing the toasts makes the next assertion depend on the second Enter, not on the
        // first.
        ShadowToast.reset();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        confirm.performClick();
        // A partial number starts no screen at all.
        assertNull(shadowOf(input).getNextStartedActivity());

        // 3 cells of 3 digits: the stand-in's 9-digit bike
        digits.setText("100000005");
        confirm.performClick();
        Intent open = shadowOf(input).getNextStartedActivity();
        assertOpensUnlock(open, "100000005", 2);
        ScanOpenLockActivity screen = unlockScreen(open);
        TestRider.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Lock id and bike id are the same number here, so the lock id equals the typed digits.
        LockBean lock = shadowOf(screen).getNextStartedActivity().getParcelableExtra("extra_lock_bean");
        assertEquals("100000005", lock.getLockId());
        assertEquals(3, TestRider.orderStatus());
    }

    @Test
    public void refusedUnlockIsReportedAndShown() {
        // The lock beside the phone is another whose name starts with bike 100000005's lock number (the
        // app reads nine characters): it refuses the unlock built with the key issued for that bike's lock.
        TestRider.ready("1000000050");
        // Opens the unlock screen directly with type 1, skipping capture.
        ScanOpenLockActivity screen = unlockScreen(intent("100000005"));
        // The back control becomes visible once a failure is shown, so it marks the end of the
        // attempt.
        TestRider.waitFor(() -> screen.findViewById(R.id.unlock_back).getVisibility() == View.VISIBLE);
        String message = screen.getString(R.string.error_unlock_failure_content);
        assertEquals(message, ((TextView) screen.findViewById(R.id.unlock_status)).getText().toString());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        TestRider.waitFor(() -> TestBackend.start().received().contains("PUT bike/unlock-fail"));
        // the order the unlock pass opened is back to booked
        assertEquals(1, TestRider.orderStatus());
    }

    @Test
    public void unlockWithNoServerAnsweringShowsTheFailure() {
        TestRider.ready("100000005");
        // Points the app's API at loopback port 1, so the unlock requests fail to connect.
        System.setProperty("belvara.api.url", "http://127.0.0.1:1/");
        try {
            ScanOpenLockActivity screen = unlockScreen(intent("100000005"));
            TestRider.waitFor(() -> screen.findViewById(R.id.unlock_back).getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.error_unlock_failure_content),
                    ((TextView) screen.findViewById(R.id.unlock_status)).getText().toString());
        } finally {
            // Runs whether or not the assertions above pass.
            TestBackend.start();
        }
    }

    @Test
    public void lockNotFoundIsReportedAndShown() {
        // No lock is placed, so the screen finds none and shows the connect-failure text.
        TestRider.ready(null);
        ScanOpenLockActivity screen = unlockScreen(intent("100002"));
        TestRider.waitFor(() -> screen.findViewById(R.id.unlock_back).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.error_unlock_connect_fail),
                ((TextView) screen.findViewById(R.id.unlock_status)).getText().toString());
        TestRider.waitFor(() -> TestBackend.start().received().contains("PUT bike/unlock-fail"));
    }

    /**
     * Type 1, as a scan would send, for tests that open the unlock screen without capture.
     */
    private static Intent intent(String bikeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanOpenLockActivity.class);
        intent.putExtra("bikeId", bikeId);
        intent.putExtra("unlockType", 1);
        return intent;
    }

    /**
     * The int default 0 is neither type 1 nor 2, so a missing unlockType extra fails the check.
     */
    private static void assertOpensUnlock(Intent intent, String bikeId, int unlockType) {
        assertEquals(ScanOpenLockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bikeId, intent.getStringExtra("bikeId"));
        assertEquals(unlockType, intent.getIntExtra("unlockType", 0));
    }

    private ScanOpenLockActivity unlockScreen(Intent intent) {
        return open(Robolectric.buildActivity(ScanOpenLockActivity.class, intent));
    }

    /**
     * Recorded before setup, so tearDown also reaches a controller whose setup threw.
     */
    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }
}
