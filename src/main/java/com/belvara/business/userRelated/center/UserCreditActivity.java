/*
 * Shows the credit number stored in AppPreferences and opens UserCreditHistoryActivity from the
 * history button. It fills a list with CreditScoreAdapter2 over the entries the score request
 * returns. The request uses setRange(0, 0), the same range the history screen asks for. Failures
 * and errors leave the list without an adapter.
 */
package com.belvara.business.userRelated.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.userRelated.center.adapter.CreditScoreAdapter2;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.UserCreditScoreBean;
import com.belvara.request.CreditScoreRequest;
import com.belvara.utils.AppPreferences;

/**
 * The credit score, its three latest changes and a way to the whole history.
 */
public class UserCreditActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_credit);
        setTitle2(getString(R.string.center_title_credit));
        ((TextView) findViewById(R.id.credit_score)).setText(getString(R.string.center_credit_score,
                AppPreferences.getInstance(this).getCreditNum()));
        findViewById(R.id.credit_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserCreditActivity.this, UserCreditHistoryActivity.class));
            }
        });
        final ListView list = (ListView) findViewById(R.id.credit_list);
        CreditScoreRequest request = new CreditScoreRequest();
        request.setRange(0, 0);
        request.excute(new ResponseCallback<UserCreditScoreBean>() {
            @Override
            public void onSuccess(UserCreditScoreBean bean) {
                // The adapter is set only on success and receives bean.getList() without a null
                // check.
                list.setAdapter(new CreditScoreAdapter2(UserCreditActivity.this, bean.getList()));
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, UserCreditScoreBean.class);
    }
}
