/*
 * Builds the invite link from the invite code stored in AppPreferences and shows both the code and
 * the link. The share button opens ShareDialog2 with the screen title, the invite text from
 * AppUtils and that same link.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.config.WebUrlBuilder;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.ShareDialog2;

/**
 * Free rides by invitation: the member's code, its link, and sharing the invitation.
 */
public class UserCenterFreeActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_free);
        setTitle2(getString(R.string.center_title_free));
        String code = AppPreferences.getInstance(this).getInviteCode();
        // Final, so the click listener shares exactly the link on screen; the code is read only
        // once, in onCreate.
        final String url = WebUrlBuilder.buildInviteUrl(this, code);
        ((TextView) findViewById(R.id.free_invite_code)).setText(getString(R.string.center_invite_code, code));
        ((TextView) findViewById(R.id.free_invite_link)).setText(url);
        findViewById(R.id.free_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog2(UserCenterFreeActivity.this).show(getString(R.string.center_title_free),
                        AppUtils.buildInviteText(UserCenterFreeActivity.this), url);
            }
        });
    }
}
