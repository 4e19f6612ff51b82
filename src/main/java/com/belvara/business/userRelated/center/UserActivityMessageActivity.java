/*
 * Fetches the activity list and stores it through ActivityMessageDao. It then fills a plain list
 * with one two-line row per activity: the title and formatted start date, then the content.
 * Failures and server errors leave the list empty and show no message.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.UserActivityBean;
import com.belvara.model.bean.UserActivityList;
import com.belvara.request.UserActivityRequest;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.StringFormatUtils;

/**
 * The activities of the member's country.
 */
public class UserActivityMessageActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity_message);
        setTitle2(getString(R.string.center_title_activity_messages));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.activity_message_list)).setAdapter(adapter);
        new UserActivityRequest().excute(new ResponseCallback<UserActivityList>() {
            @Override
            public void onSuccess(UserActivityList bean) {
                // Saving happens before the null check, so the DAO receives the list even when it
                // is null.
                ActivityMessageDao.saveActivities(UserActivityMessageActivity.this, bean.getList());
                if (bean.getList() == null) {
                    return;
                }
                for (UserActivityBean activity : bean.getList()) {
                    // The start time arrives as a string and parseLongSafe converts it before
                    // formatting; two spaces separate title and date.
                    adapter.add(activity.getTitle() + "  "
                            + DateFormatUtil.formatDate(StringFormatUtils.parseLongSafe(activity.getStartTime()))
                            + "\n" + activity.getContent());
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, UserActivityList.class);
    }
}
