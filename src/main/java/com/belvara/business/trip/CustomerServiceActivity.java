/*
 * Shows the bike id from extra bikeId and the service email from the user session. A tap on
 * service_mail opens a mail app addressed to that email, with the bike line as the subject.
 */
package com.belvara.business.trip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.utils.IntentUtils;
import com.belvara.utils.UserSession;

/**
 * Customer service for a bike that would not unlock: the bike and a mail to the service address.
 */
public class CustomerServiceActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        setTitle2(getString(R.string.center_title_customer_service));
        // A missing bikeId is shown as empty text and is used as empty text in the mail subject
        // too.
        final String bikeId = getIntent().getStringExtra("bikeId");
        final String email = UserSession.getServiceEmail();
        ((TextView) findViewById(R.id.service_bike_id)).setText(getString(R.string.center_bike_id, bikeId == null ? "" : bikeId));
        ((TextView) findViewById(R.id.service_email)).setText(getString(R.string.center_service_email, email));
        findViewById(R.id.service_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.center_bike_id, bikeId == null ? "" : bikeId));
                // The intent is started only when some app can handle it, so on a device without a
                // mail app the tap does nothing instead of throwing ActivityNotFoundException.
                if (IntentUtils.canResolveIntent(CustomerServiceActivity.this, intent)) {
                    startActivity(intent);
                }
            }
        });
    }
}
