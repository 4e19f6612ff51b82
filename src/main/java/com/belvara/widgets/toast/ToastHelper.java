/*
 * Keeps one CustomToast in a static field, created on first use and reused for every later
 * message.
 */
package com.belvara.widgets.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.belvara.R;

public class ToastHelper {
	private static CustomToast toast       = null;

	public static void init(Context context) {
		// Only the context from the first call is used; later contexts are ignored once the toast
		// exists.
		if (toast==null) {
			toast = new CustomToast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
	}

	public static void showToast(Context context, CharSequence text, int res) {
		init(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// A resource id of 0 means the caller chose no icon, so the default success icon is shown.
		if (res == 0) {
			res = R.mipmap.ic_success_big;
		}
		toast.showWithIcon(res, text);
	}

}
