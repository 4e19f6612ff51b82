/*
 * Static helpers for the soft keyboard. They hide it for an Activity, show it after a short delay,
 * and make an EditText force it visible when the field gains focus.
 */
package com.belvara.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/*软键盘相关*/
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        try {
            // Nothing happens unless the activity has a focused view and a window, and any
            // exception from the input method service is swallowed.
            if (activity != null && activity.getCurrentFocus() != null && activity.getWindow() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm)
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignored) {
        }
    }

    public static void showKeyboard(final Activity activity)
    {
        // A one-shot Timer waits 300 ms on its own thread, then cancels itself so that thread
        // ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager =
                        (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility rather than forcing it
                // shown.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);
    }

    public static void bindFocusSoftInputMode(final Window window, EditText editText)
    {
        // This replaces any focus listener already set on editText. Losing focus does not reset
        // the window's soft input mode.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

}
