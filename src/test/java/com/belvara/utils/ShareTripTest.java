/*
 * Drives a whole trip through TestRider requests (book, unlock, two track points, hand lock), then
 * opens HomeActivity with location permission and waits for the ride-over panel before sharing.
 * The share targets are found by collecting the parents of their tv_name labels. One target must
 * launch an ACTION_SEND intent carrying the trip link, distance and calories. Another, whose app
 * isn't installed, must show a reminder toast.
 */
package com.belvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.belvara.R;
import com.belvara.TestRider;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.home.ParkingAreaDetector;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.UnlockPassRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing a finished trip from the ride-over panel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTripTest {

    @After
    public void settle() {
        // Runs after each test whether or not it passed.
        TestRider.settle();
    }

    @Test
    public void shareOffersTheTargetsAndHandsTheTripToTwitter() {
        TestRider.ready(null);
        TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
        TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
        // a track of 200 m due north
        TestRider.upload(1.3, 103.85);
        // 0.0018 degrees of latitude is about 200 m, at roughly 111 km a degree, which gives the
        // 0.2 km checked later.
        TestRider.upload(1.3018, 103.85);
        TestRider.call(new HandLockRequest("100001"), OnlyMessageBean.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestRider.moveTo(1.3, 103.85);
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Child 3 of va_home_state is the ride-over panel, so reaching it means the finished trip
        // has loaded.
        TestRider.waitFor(() -> ((ViewAnimator) home.findViewById(R.id.va_home_state)).getDisplayedChild() == 3);

        home.findViewById(R.id.rl_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's pager lay out its pages so the items exist.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> targets = new ArrayList<>();
        View twitter = null;
        // Collects every label in tree order and keeps the item whose label equals the
        // screeshot_share_app5 string.
        for (View item : items(dialog.findViewById(R.id.vp_share_dialog), new ArrayList<View>())) {
            targets.add(((TextView) item.findViewById(R.id.tv_name)).getText().toString());
            if (targets.get(targets.size() - 1).equals(home.getString(R.string.screeshot_share_app5))) {
                twitter = item;
            }
        }
        // Five targets in this order, so index 3 below is the fourth.
        assertEquals(Arrays.asList("Facebook", "Twitter", "WhatsApp", "WeChat", "Moments"), targets);
        twitter.performClick();
        Intent tweet = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("share/trip?orderNo="));
        // 200 m at the stand-in's 40 kcal a km
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(": 0.2 km, 8.0 kcal"));
        // Choosing a target also dismisses the share dialog.
        assertFalse(dialog.isShowing());

        // without the WeChat app the user is told to install it
        home.findViewById(R.id.rl_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the fourth item in the order above.
        items(dialog.findViewById(R.id.vp_share_dialog), new ArrayList<View>()).get(3).performClick();
        // The toast is we_chat_remind formatted with the screeshot_share_app3 label.
        assertEquals(home.getString(R.string.we_chat_remind, home.getString(R.string.screeshot_share_app3)),
                ShadowToast.getTextOfLatestToast());
        // Stops the shared ParkingAreaDetector instance so it doesn't keep running into later
        // tests.
        ParkingAreaDetector.getInstance().stop();
    }

    // The share items: the parents of the tv_name labels
    private static List<View> items(View view, List<View> found) {
        // An item is taken as the parent of its label, and the label itself is not descended into.
        // Items are found in depth-first order.
        if (view.getId() == R.id.tv_name) {
            found.add((View) view.getParent());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
