/*
 * Drives an email field and its underlined save link inside a given view. The link is yellow and
 * enabled only while the text is a valid address that differs from the last saved one. Typing goes
 * from afterTextChanged into a Filter, which validates off the main thread and sets the link state
 * in publishResults. A click sends the address through a reused profile request; on success the
 * address is stored in AppPreferences and becomes the new saved value. The constructor sets up
 * views and the listener before it loads the stored email.
 */
package com.belvara.utils;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.UpdateProfileRequest;

public class EmailEditor {

    private BaseToolBarActivity activity;
    private View rootView;
    private EditText emailInput;
    private TextView saveButton;
    private String savedEmail;
    private UpdateProfileRequest emailRequest;
    private int grayColor, yellowColor;

    public EmailEditor(BaseToolBarActivity activity, View view) {
        this.activity = activity;
        rootView = view;
        initViews();
        initData();
    }

    /**
     * Empty input counts as valid, so a form can be saved with no email. Only non-empty text that
     * SpanTextUtils rejects shows the format toast and returns false.
     */
    public boolean validateEmail() {
        if (hasText() && !SpanTextUtils.isValidEmail(emailInput.getText().toString())) {
            ToastUtils.showCenterToast(activity, activity.getResources().getString(R.string.email_format_error));
            return false;
        }
        return true;
    }

    public String getEmail() {
        return emailInput.getText().toString();
    }

    private boolean hasText() {
        return !TextUtils.isEmpty(emailInput.getText());
    }

    private void initViews() {
        emailInput = (EditText) rootView.findViewById(R.id.et_email);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save_email);
        saveButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        saveButton.getPaint().setAntiAlias(true);
        // Starts disabled, and only publishResults ever enables it.
        saveButton.setEnabled(false);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field always disables the link. Text equal to savedEmail skips the
                // filter and leaves the link as it was; after a successful submit it is already
                // disabled.
                if (s == null || s.length() <= 0) {
                    saveButton.setTextColor(grayColor);
                    saveButton.setEnabled(false);
                } else {
                    if (!s.toString().equals(savedEmail)) {
                        validationFilter.filter(s);
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailInput.getText().length() > 0) {
                    submitEmail(emailInput.getText().toString());
                }
            }
        });
    }

    private void initData() {
        // savedEmail is read before setText. The listener, already registered in initViews, then
        // sees the pre-filled text as equal to it and starts no validation, so the link stays
        // disabled on open.
        savedEmail = AppPreferences.getInstance(BelvaRaApp.getInstance()).getEmail();
        grayColor = activity.getResources().getColor(R.color.text_gray_lv4);
        yellowColor = activity.getResources().getColor(R.color.color_yellow_lv5);
        if (savedEmail != null && !savedEmail.isEmpty()) {
            emailInput.setText(savedEmail);
        }
        // One request object is created here and reused; submitEmail only replaces its email
        // before each call.
        emailRequest = new UpdateProfileRequest("", "");
    }

    private void submitEmail(final String email) {
        final BaseToolBarActivity baseActivity = activity;
        // 提交请求
        emailRequest.setEmail(email);
        activity.showProgress(activity.getString(R.string.submit_loading));
        emailRequest.excute(new ResponseCallback<OnlyMessageBean>() {

            @Override
            public void onSuccess(OnlyMessageBean response) {
                // Success disables the link and records the address both locally and in
                // savedEmail, so the same text cannot re-enable it.
                ToastUtils.showCenterToast(activity, activity.getString(R.string.submit_success));
                saveButton.setTextColor(grayColor);
                saveButton.setEnabled(false);
                AppPreferences.getInstance(BelvaRaApp.getInstance()).setEmail(email);
                savedEmail = email;
                activity.hideProgress();
            }

            @Override
            public void onFailure() {
                activity.hideProgress();
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtils.showCenterToast(baseActivity, activity.getString(R.string.submit_fault));
                activity.hideProgress();
            }
        }, OnlyMessageBean.class);

    }

    private Filter validationFilter = new Filter() {

        // Android runs performFiltering on a worker thread and publishResults on the main thread.
        // Only the boolean result crosses between them, and every view change stays in
        // publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            filterResults.values = SpanTextUtils.isValidEmail(constraint.toString());
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // savedEmail is checked again because it may have changed while the filter was
            // running.
            if ((Boolean) filterResults.values && !constraint.toString().equals(savedEmail)) {
                saveButton.setTextColor(yellowColor);
                saveButton.setEnabled(true);
            } else {
                saveButton.setTextColor(grayColor);
                saveButton.setEnabled(false);
            }
        }
    };
}
