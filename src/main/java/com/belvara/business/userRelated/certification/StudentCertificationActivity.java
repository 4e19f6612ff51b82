package com.belvara.business.userRelated.certification;

import android.content.Context;
import android.content.Intent;

import com.belvara.base.BaseToolBarActivity;

/**
 * Student certification screen; the user-center issue fills it in.
 */
public class StudentCertificationActivity extends BaseToolBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentCertificationActivity.class));
    }
}
