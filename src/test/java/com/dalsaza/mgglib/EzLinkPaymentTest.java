/*
 * Starts the payment flow from PaymentLauncher, builds LoadingActivity from the intent it started,
 * and then runs the queued background lookup by hand. The AsyncTask executor is replaced by a list
 * so the lookup runs only when the test says. This lets the test see the loading screen before any
 * result arrives. After the lookup, the activity finishes and starts the caller's return activity
 * with status 44200.
 */
package com.dalsaza.mgglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EzLinkPaymentTest {

    // The device setting that keys the endpoint URLs holds no passphrase of the library's here, so the
    // URLs stay encrypted: the loading screen opens, and its lookup reaches no server and returns 44200.
    @Test
    public void paymentOpensTheLoadingScreenThenReturnsTheFailedLookup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Runnable> lookups = new ArrayList<>();
        // Every AsyncTask started from here on is queued in lookups instead of running.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        Settings.Secure.putString(app.getContentResolver(), "3FC563F69D334B648B651476171394A6", "device");
        new PaymentLauncher(app).openLoading("m1", "Belvara", "S100", "2.50", false, "com.belvara", "NFC");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progressBar2).getVisibility());
        // Still open while the lookup waits in the queue.
        assertFalse(loading.isFinishing());

        // Runs the queued lookups on the test thread. Their completion is posted to the main
        // looper, and idle then delivers it.
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isFinishing());
        Intent result = shadowOf(app).getNextStartedActivity();
        // The result goes to com.belvara.rtn, which is the package passed to openLoading with
        // ".rtn" appended.
        assertEquals("com.belvara.rtn", result.getComponent().getClassName());
        assertEquals("44200", result.getStringExtra("MGGStatus"));
    }
}
