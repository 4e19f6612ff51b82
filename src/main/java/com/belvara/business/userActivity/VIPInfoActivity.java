/*
 * Shows a yes or no string from the VIP flag in the VIP info cached in AppPreferences. Nothing is
 * fetched here, so the screen is only as current as that cache.
 */
package com.belvara.business.userActivity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.utils.AppPreferences;

/**
 * The member's VIP state as the app stores it.
 */
public class VIPInfoActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        setTitle2(getString(R.string.center_title_vip));
        boolean vip = AppPreferences.getInstance(this).getVipInfo().isVip();
        ((TextView) findViewById(R.id.vip_info_state)).setText(vip ? R.string.center_vip_yes : R.string.center_vip_no);
    }
}
