/*
 * Opens a red envelope from a bare activity through SpherePayment and follows the started intent
 * into SphereH5Activity. It checks that the page's web view loaded the promotions page with the
 * amount as a query parameter.
 */
package com.google.gms.sphere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.belvara.utils.b.SpherePayment;
import com.google.gms.sphere.activity.SphereH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SphereRedEnvelopeTest {

    // Without the Sphere wallet installed, the red envelope opens as the H5 page.
    @Test
    public void redEnvelopeOpensTheH5Page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Of the three values, only the amount 5.00 appears in the expected URL.
        SpherePayment.openRedEnvelope(activity, "81234567", "65", "5.00");
        SphereH5Activity page = Robolectric.buildActivity(SphereH5Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.sphere_h5);
        assertEquals("https://wallet-site.example/promotions/index.html?amount=5.00",
                shadowOf(web).getLastLoadedUrl());
    }
}
