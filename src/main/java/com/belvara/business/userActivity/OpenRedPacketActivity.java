/*
 * Takes the finished-ride order passed to start and asks the server for its red packet, sending
 * the order number, the session phone and the stored country code. The result is shown in
 * RedPacketDialog. A progress indicator covers the request. A server error message goes into the
 * state text, while a transport failure only hides the progress.
 */
package com.belvara.business.userActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.model.bean.RedPacketListBean;
import com.belvara.request.RedPacketRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.RedPacketDialog;
import com.belvara.utils.UserSession;

/**
 * Opens the red packet of a finished ride and shows it; closing the packet closes the screen.
 */
public class OpenRedPacketActivity extends BaseToolBarActivity {

    /**
     * The bean travels as a Parcelable extra under "bean", the key onCreate reads back.
     */
    public static void start(Activity activity, QueryOrderStatusBean bean) {
        Intent intent = new Intent(activity, OpenRedPacketActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_packet);
        setTitle2(getString(R.string.center_title_red_packet));
        stateText = (TextView) findViewById(R.id.red_packet_state);
        QueryOrderStatusBean order = getIntent().getParcelableExtra("bean");
        // With no order, no request is made and the screen closes at once.
        if (order == null) {
            finish();
            return;
        }
        showProgress();
        // The country code goes through String.valueOf, so the request receives it as text.
        new RedPacketRequest(order.getOrderNo(), UserSession.getPhone(),
                String.valueOf(AppPreferences.getInstance(this).getUserCountryCode())).excute(new ResponseCallback<RedPacketListBean.RedPacketBean>() {
            @Override
            public void onSuccess(RedPacketListBean.RedPacketBean packet) {
                hideProgress();
                new RedPacketDialog().show(OpenRedPacketActivity.this, packet, true);
            }

            @Override
            public void onFailure() {
                // The user is not told of a failure; the state text keeps whatever the layout gave
                // it.
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                stateText.setText(msg);
            }
        }, RedPacketListBean.RedPacketBean.class);
    }
}
