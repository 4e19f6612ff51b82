/*
 * Carries push messages inside the app over LocalBroadcastManager. The static sendPushMsg posts a
 * bean under a fixed action, and an instance registers its own receiver for that action and
 * forwards each received bean to its listener. Callers pair register with unregister on the same
 * instance, since the receiver object is created once in the constructor.
 */
package com.belvara.business.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belvara.model.bean.PushMsgBean;

public class PushMsgBroadcaster {
    private Context context;
    private PushMsgReceiver receiver;
    private PushMsgListener listener;

    public PushMsgBroadcaster(Context context, PushMsgListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new PushMsgReceiver();
    }

    public static void sendPushMsg(Context context, PushMsgBean bean) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.PUSH_MSG_RECEIVED");
        // The bean travels as a Parcelable extra under "msgBean", the key the receiver reads back.
        intent.putExtra("msgBean", bean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvara.action.PUSH_MSG_RECEIVED");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    class PushMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.belvara.action.PUSH_MSG_RECEIVED":
                        // A missing extra yields null, which is passed to the listener as is.
                        PushMsgBean bean = (PushMsgBean) intent.getParcelableExtra("msgBean");
                        listener.onPushMsg(bean);
                        break;
                }
            }
        }
    }

    public interface PushMsgListener {
        /**
         * Called from onReceive, which LocalBroadcastManager runs on the main thread.
         */
        void onPushMsg(PushMsgBean bean);
    }
}
