/*
 * Shows messages through one shared Toast, placed at the center, the bottom or the default
 * position. The Toast is created on first use from the application context and then reused. A new
 * message therefore replaces the text of the current Toast instead of queueing another.
 */
package com.belvara.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast = null;

    /** 居中显示*/
    public static void showCenterToast(Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        if (toast == null) {
            // Building from the application context keeps the static field from holding on to the
            // caller's Activity.
            toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.show();
    }

    /** 底部显示*/
    public static void showBottomToast(Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setText(msg);
        toast.show();
    }

    /** 一般显示*/
    public static void showToast(Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        // Gravity is not reset here, so the message appears wherever an earlier call placed the
        // shared Toast.
        toast.setText(msg);
        toast.show();
    }

    /** 居中显示  LONG */
    public static void showLongCenterToast(Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        // LENGTH_LONG applies only if this call creates the shared Toast; otherwise the duration
        // set at creation is kept.
        if (toast == null) {
            toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.show();
    }


}
