/*
 * Provides a Toast with its own layout holding an icon and a text view. The constructor inflates
 * the layout and looks up those views. showWithIcon sets the image and text, makes both visible
 * and shows the toast.
 */
package com.belvara.widgets.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvara.R;

public class CustomToast extends Toast {

    private View view;
    private ImageView icon;
    private TextView textView;
    private Context   context;
    private RelativeLayout contentLayout;

    public CustomToast(Context context) {
        super(context);

        this.context = context;
        LayoutInflater inflate;
        inflate = LayoutInflater.from(context);
        // The child views and setView are set only when an inflater was obtained; otherwise the
        // toast keeps its default view.
        if (inflate != null) {
            view = inflate.inflate(R.layout.layout_custom_toast, null);
            initViews();
        }

    }

    private void initViews() {

        if (view != null) {
            icon = (ImageView) view.findViewById(R.id.app_toast_img);
            textView = (TextView) view.findViewById(R.id.app_toast_text);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            // Replaces the platform's default toast view with the inflated custom layout.
            setView(view);
        }

    }


    @Override
    public void show() {
        super.show();


    }

    /**
     * Both views are made visible even when text is null; in that case the text view keeps
     * whatever text a previous call set.
     */
    public void showWithIcon(int iconResId, CharSequence text) {
        textView.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        setTextIfPresent(textView, text);

        if (icon != null)
            icon.setImageResource(iconResId);
        show();
    }


    /**
     * A null text, or a null text view, leaves the view untouched, which matters when one toast
     * instance is reused across calls.
     */
    private void setTextIfPresent(TextView textView, CharSequence text) {
        if (textView != null && text != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

}
