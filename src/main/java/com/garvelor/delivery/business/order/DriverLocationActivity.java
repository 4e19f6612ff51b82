/*
 * Reads the order number and the two map points from its Intent and shows them in a
 * DriverLocationFragment that fills the whole content area.
 */
package com.garvelor.delivery.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvara.base.BaseActiviy;
import com.google.android.gms.maps.model.LatLng;

/**
 * Full-screen host of DriverLocationFragment.
 */
public class DriverLocationActivity extends BaseActiviy {

    /**
     * The extra keys must match the ones onCreate reads; LatLng is Parcelable, so both points
     * travel in the Intent.
     */
    public static void start(Activity activity, String orderNo, LatLng start, LatLng end) {
        Intent intent = new Intent(activity, DriverLocationActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it again would build a new one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DriverLocationFragment.newInstance(intent.getStringExtra("orderNo"),
                            (LatLng) intent.getParcelableExtra("start"), (LatLng) intent.getParcelableExtra("end")))
                    .commit();
        }
    }
}
