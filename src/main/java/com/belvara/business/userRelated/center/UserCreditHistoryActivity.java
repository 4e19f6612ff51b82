/*
 * Requests the credit score entries and lists each one as its signed amount and subject, with its
 * creation time on the line below. Server errors show a toast; a transport failure shows nothing.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.UserCreditScoreBean;
import com.belvara.request.CreditScoreRequest;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;

/**
 * Every credit the member gained, newest first as the server sends them.
 */
public class UserCreditHistoryActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_credit_history);
        setTitle2(getString(R.string.center_title_credit_history));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.credit_history_list)).setAdapter(adapter);
        CreditScoreRequest request = new CreditScoreRequest();
        request.setRange(0, 0);
        request.excute(new ResponseCallback<UserCreditScoreBean>() {
            @Override
            public void onSuccess(UserCreditScoreBean bean) {
                if (bean.getList() == null) {
                    return;
                }
                for (UserCreditScoreBean.ListBean item : bean.getList()) {
                    // A plus is added only to positive amounts; negatives keep their own minus and
                    // zero gets no sign. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
                    adapter.add((item.getAmount() > 0 ? "+" : "") + item.getAmount() + "  " + item.getSubject()
                            + "\n" + DateFormatUtil.formatDateTime(StringFormatUtils.parseLongSafe(item.getCreatedAt())));
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(UserCreditHistoryActivity.this, msg);
            }
        }, UserCreditScoreBean.class);
    }
}
