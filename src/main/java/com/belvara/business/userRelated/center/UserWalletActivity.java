/*
 * Shows the balance stored in AppPreferences, reformatting it on every onResume. The details
 * button opens UserWalletDetailsActivity.
 */
package com.belvara.business.userRelated.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.StringFormatUtils;

/**
 * The wallet: the balance the session stored, and a way to its transactions.
 */
public class UserWalletActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        setTitle2(getString(R.string.center_title_wallet));
        findViewById(R.id.wallet_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserWalletActivity.this, UserWalletDetailsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so a balance stored while another screen was open
        // shows on return.
        String balance = StringFormatUtils.formatCostWithSign(this, AppPreferences.getInstance(this).getBalance(), false);
        ((TextView) findViewById(R.id.wallet_balance)).setText(getString(R.string.center_balance, balance));
    }
}
