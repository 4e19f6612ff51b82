/*
 * A popup window base that, on construction, makes the popup focusable and closable by touches
 * outside it, gives it a transparent background at alpha 140 and a toast animation. It can also
 * inflate a layout and size the window to that layout's natural size. Subclasses override
 * inflateContent, which runs inside the constructor.
 */
package com.belvara.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 一个基本的PopupWindow
 */
public class BasePopupWindow extends PopupWindow {
	protected Activity activity;
	protected View contentView;

	public BasePopupWindow(Activity context) {
		super();
		this.activity = context;
		setupWindow();
	}

	public BasePopupWindow(Activity context, int layoutId) {
		this(context);
		inflateContent(layoutId);
	}

	protected void inflateContent(int layoutId) {
		// With no parent, the root gets the WRAP_CONTENT params set next and is measured without
		// limits; the window width and height then copy that measured size.
		contentView = LayoutInflater.from(activity).inflate(layoutId, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(contentView);
		setWidth(contentView.getMeasuredWidth());
		setHeight(contentView.getMeasuredHeight());
	}

	public void showAtAnchor(View anchor) {
		try {
			// The anchor only supplies the window to attach to. Any exception from showing is
			// printed instead of thrown.
			showAtLocation(anchor, Gravity.TOP, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupWindow() {
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
		getBackground().setAlpha(140);// 设置背景的透明度(0-255)
		setAnimationStyle(android.R.style.Animation_Toast);
	}

}
