package com.dalsaza.mgglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EzLinkPaymentTest {

    // The device setting that keys the endpoint URLs holds no passphrase of the library's here, so the
    // URLs stay encrypted: the loading screen opens and waits without reaching a server.
    @Test
    public void paymentOpensTheLoadingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "3FC563F69D334B648B651476171394A6", "device");
        new PaymentLauncher(app).openLoading("m1", "Belvara", "S100", "2.50", false, "com.belvara", "NFC");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progressBar2).getVisibility());
        assertFalse(loading.isFinishing());
    }
}
