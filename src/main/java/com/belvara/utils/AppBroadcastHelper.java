/*
 * Sends and receives app-wide events (login, registration, logout, home push messages,
 * country-code changes and one more action) through the in-process LocalBroadcastManager instead
 * of system broadcasts. The static send methods build an Intent with a fixed action string and an
 * optional extra. Each instance registers one inner receiver when it is constructed, and that
 * receiver's onReceive maps each action to a single AppBroadcastListener callback. Action strings
 * and extra keys must match exactly across the send methods, the filter in register and the switch
 * in onReceive. An instance stays registered until unregister is called.
 */
package com.belvara.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belvara.model.bean.PushMsgBean;

public class AppBroadcastHelper {

    private Context context;
    private AppBroadcastListener listener;
    private AppBroadcastReceiver receiver;

    /**
     * Registration happens inside the constructor, so the listener can be called as soon as this
     * returns. Each instance needs a matching unregister call, or the receiver and the listener it
     * holds stay registered.
     */
    public AppBroadcastHelper(Context context, AppBroadcastListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new AppBroadcastReceiver();
        register();
    }

    /**
     * LocalBroadcastManager queues the intent and delivers it on the main thread after this
     * returns. Only receivers in this process see it.
     */
    public static void sendLoginBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
        Logger.logError("登录广播", "已发送");
    }

    public static void sendRegisterBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.REGISTER_SUCCESS");
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
    }

    public static void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.LOGOUT");
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
        Logger.logError("退出登录广播", "已发送");
    }

    /**
     * The push bean travels under the "pushMsgBean" key, and onReceive reads it back from that key
     * with getParcelableExtra.
     */
    public static void sendHomeMessageBroadcast(Context context, PushMsgBean pushMsgBean) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.HOME_MESSAGE");
        intent.putExtra("pushMsgBean", pushMsgBean);
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
    }

    /**
     * Despite the extra's name, the value stored under "countryCode" is whatever the caller passes
     * as old. The listener gets it as its onCountryCodeChanged argument.
     */
    public static void sendCountryCodeChangedBroadcast(Context context, String old) {
        Intent intent = new Intent();
        intent.setAction("com.belvara.action.COUNTRY_CODE_CHANGED");
        intent.putExtra("countryCode", old);
        LocalBroadcastManager.getInstance(context)
                             .sendBroadcast(intent);
    }


    /**
     * Unregistering needs the same receiver object that was created in the constructor, which is
     * why it is kept in a field.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(context)
                             .unregisterReceiver(receiver);
    }

    /**
     * The filter must list every action the switch in onReceive handles. An action missing here
     * never reaches the receiver, even if the switch has a case for it.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvara.action.LOGIN_SUCCESS");
        filter.addAction("com.belvara.action.DEPOSIT_BACK");
        filter.addAction("com.belvara.action.LOGOUT");
        filter.addAction("com.belvara.action.HOME_MESSAGE");
        filter.addAction("com.belvara.action.REGISTER_SUCCESS");
        filter.addAction("com.belvara.action.COUNTRY_CODE_CHANGED");

        LocalBroadcastManager.getInstance(context)
                             .registerReceiver(receiver, filter);

    }

    public interface AppBroadcastListener {
        void onLoginSuccess();

        void onRegisterSuccess();

        void onDepositBack();

        void onLogout();

        void onHomeMessage(PushMsgBean pushMsgBean);

        void onCountryCodeChanged(String old);
    }

    /**
     * A non-static inner class, so it can reach the outer listener field.
     */
    class AppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored, and unknown actions fall through the switch
            // without any callback.
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.belvara.action.LOGIN_SUCCESS":
                        listener.onLoginSuccess();
                        break;
                    case "com.belvara.action.REGISTER_SUCCESS":
                        listener.onRegisterSuccess();
                        break;
                    case "com.belvara.action.DEPOSIT_BACK":
                        listener.onDepositBack();
                        break;
                    case "com.belvara.action.LOGOUT":
                        listener.onLogout();
                        break;
                    case "com.belvara.action.HOME_MESSAGE":
                        // A missing extra yields null, which is passed to the listener unchanged.
                        PushMsgBean pushMsgBean = intent.getParcelableExtra("pushMsgBean");
                        listener.onHomeMessage(pushMsgBean);
                        break;
                    case "com.belvara.action.COUNTRY_CODE_CHANGED":
                        String old = intent.getStringExtra("countryCode");
                        listener.onCountryCodeChanged(old);
                        break;
                }

            }
        }
    }
}
