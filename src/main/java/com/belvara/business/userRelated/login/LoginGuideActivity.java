/*
 * Shows a list of guide entries built from string resources, and a button that leads to the login
 * screen. Each row of GUIDES becomes one LoginGuideBean, in array order, before the list gets its
 * adapter.
 */
package com.belvara.business.userRelated.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.model.bean.LoginGuideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app offers, shown to a user who is not logged in, with the way to the login screen.
 */
public class LoginGuideActivity extends BaseToolBarActivity {

    // In the order of LoginGuideAdapter's icons.
    private static final int[][] GUIDES = {
            {R.string.login_guide1_title, R.string.login_guide1_content},
            {R.string.login_guide2_title, R.string.login_guide2_content},
            {R.string.login_guide3_title, R.string.login_guide3_content},
            {R.string.login_guide4_title, R.string.login_guide4_content},
            {R.string.login_guide5_title, R.string.login_guide5_content},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);
        setTitle2(getString(R.string.login_guide_title));
        List<LoginGuideBean> guides = new ArrayList<>();
        // Index 0 of each row is the title string and index 1 is the content string, so five rows
        // give five list entries.
        for (int[] guide : GUIDES) {
            LoginGuideBean bean = new LoginGuideBean();
            bean.setTitle(getString(guide[0]));
            bean.setContent(getString(guide[1]));
            guides.add(bean);
        }
        ((ListView) findViewById(R.id.lv_login_guide)).setAdapter(new LoginGuideAdapter(this, guides));
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null whoLaunch is passed, and this screen finishes so that Back from the login
                // screen does not return to the guide.
                UserLoginActivity.start(LoginGuideActivity.this, null);
                finish();
            }
        });
    }
}
