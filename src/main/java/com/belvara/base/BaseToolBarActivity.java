package com.belvara.base;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity whose content sits under a title bar: back on the left, title in the middle, an
 * optional text action on the right, and a divider line.
 */
public class BaseToolBarActivity extends BaseActiviy {

    private LinearLayout root;
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private View divider;
    private View contentView;

    @Override
    public void setContentView(int layoutResID) {
        initTitleBar();
        setContentView(LayoutInflater.from(this).inflate(layoutResID, root, false));
    }

    @Override
    public void setContentView(View view) {
        initTitleBar();
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Builds the title bar once. */
    public void initTitleBar() {
        if (root != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        leftView = new TextView(this);
        leftView.setText("\u2039");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(leftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new TextView(this);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        rightView.setVisibility(View.GONE);
        bar.addView(rightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        divider = new View(this);
        divider.setBackgroundColor(0xFFE5E5E5);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        super.setContentView(root);
    }

    public void setTitle2(String title) {
        initTitleBar();
        titleView.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        initTitleBar();
        leftView.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        initTitleBar();
        rightView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        initTitleBar();
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int colorRes) {
        initTitleBar();
        rightView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setRightTextVisible(int visibility) {
        initTitleBar();
        rightView.setVisibility(visibility);
    }

    public void setRightTextSize(float size) {
        initTitleBar();
        rightView.setTextSize(size);
    }

    /** Divider height in pixels (0 hides it) and colour. */
    public void setDividerColor(int height, int color) {
        initTitleBar();
        divider.getLayoutParams().height = height;
        divider.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
        divider.setBackgroundColor(color);
    }

    /** The content root set with setContentView. */
    public View getDisplayType() {
        return contentView;
    }
}
