package com.belvara.business.advertisement;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.WebViewActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.widgets.PageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    /**
     * Kept so tearDown can take home through pause, stop and destroy even after a failed
     * assertion.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // Settling comes before destroying, while the screens that will receive the replies still
        // exist.
        TestRider.settle();
        // a home left alive would show its ads in later tests
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 checks 20 ms apart, about five seconds, idling the main looper between them;
        // the final assertion fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void afterLoginServerPopupAdsShowTheirPicturesPageAndOpenTheirTargets() throws Exception {
        // null places no lock beside the phone; only the login matters here.
        TestRider.ready(null);
        String base = "http://127.0.0.1:" + TestBackend.start().getPort() + "/";
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = controller.get();
        // home shows the server's popup ads (type 2) by itself on start, once the first picture has loaded
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // the ad's own picture, 240 x 160 at the stand-in (a page it cannot decode would give 100 x 100 here)
        ImageView picture = pager.getChildAt(0).findViewById(R.id.iv_message);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        // Only a decoded picture has its real width of 240.
        assertEquals(240, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        pager.setCurrentItem(1);
        // Moving the pager to page 1 must move the indicator with it.
        assertEquals(1, ((PageIndicator) dialog.findViewById(R.id.pageIndicator)).getCurrentPage());

        pager.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "promo/spring", web.getStringExtra("url"));
        pager.getChildAt(1).performClick();
        assertEquals("market://details?id=com.belvara", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
