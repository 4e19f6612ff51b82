/*
 * Shows the push messages stored by ActivityMessageDao in UserMessageAdapter: first with no
 * activities, then again with the activities fetched from the server, which are also saved. When
 * the screen opens, every queried message is marked read and written back, and the stored unread
 * count and the launcher badge are reset. A tap hands a push message to PushMsgHandler.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.message.PushMsgHandler;
import com.belvara.business.userRelated.center.adapter.UserMessageAdapter;
import com.belvara.callback.ResponseCallback;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.UserActivityBean;
import com.belvara.model.bean.UserActivityList;
import com.belvara.request.UserActivityRequest;
import com.belvara.utils.AppPreferences;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The stored push messages under the latest activity; a tap opens what the message points to.
 */
public class UserMessagesActivity extends BaseToolBarActivity {

    private ListView list;
    private List<PushMsgBean> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_messages);
        setTitle2(getString(R.string.center_title_messages));
        list = (ListView) findViewById(R.id.messages_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only rows whose item is a PushMsgBean are handled; any other item type is
                // ignored.
                if (item instanceof PushMsgBean) {
                    PushMsgHandler.handleClick(UserMessagesActivity.this, (PushMsgBean) item);
                }
            }
        });
        messages = ActivityMessageDao.queryPushMessages();
        // Called with null activities first, so the stored messages appear before the network
        // reply arrives.
        show(null);
        // Shown messages are read: home's unread dot, the unread count and the badge clear.
        for (PushMsgBean message : messages) {
            message.setRead(true);
            // Each changed message is saved back through insert with its read flag set.
            ActivityMessageDao.insert(message);
        }
        AppPreferences.getInstance(this).setUnreadMsgCount(0);
        ShortcutBadger.removeCount(this);
        new UserActivityRequest().excute(new ResponseCallback<UserActivityList>() {
            @Override
            public void onSuccess(UserActivityList bean) {
                ActivityMessageDao.saveActivities(UserMessagesActivity.this, bean.getList());
                // Redraws with the fetched activities; failures and server errors keep the first,
                // messages-only view.
                show(bean.getList());
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, UserActivityList.class);
    }

    private void show(List<UserActivityBean> activities) {
        // A new adapter is built on every call, and the empty view is recomputed from its count.
        UserMessageAdapter adapter = new UserMessageAdapter(this, messages, activities);
        list.setAdapter(adapter);
        findViewById(R.id.messages_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
