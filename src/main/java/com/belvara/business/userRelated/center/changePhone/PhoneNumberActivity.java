/*
 * Moves the logged-in account to a new phone number through four chained requests, each started
 * from the previous one's success. The send-code button first proves ownership with the current
 * number and password and keeps the returned token in validateToken. It then asks for an SMS to
 * the number typed in the form. Submit sends that code with the token, and the password token in
 * its reply lets movePassword send the password under the new number before the phone is saved
 * locally and the screen closes with RESULT_OK.
 */
package com.belvara.business.userRelated.center.changePhone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvara.R;
import com.belvara.base.BaseSelectCountryActivity;
import com.belvara.model.bean.ChangePhoneBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.ChangePhonePwdRequest;
import com.belvara.request.ChangePhoneRequest;
import com.belvara.request.ChangePhoneSmsRequest;
import com.belvara.request.ChangePhoneValidateRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;

/**
 * Moves the account to a new phone number: the current password proves the owner
 * (ChangePhoneValidateRequest), an SMS code the new number (ChangePhoneSmsRequest,
 * ChangePhoneRequest), and the password moves to the new number (ChangePhonePwdRequest).
 * Ends with RESULT_OK.
 */
public class PhoneNumberActivity extends BaseSelectCountryActivity implements View.OnClickListener {

    private EditText passwordInput;
    private EditText codeInput;
    /**
     * Null until ChangePhoneValidateRequest succeeds. Once set it is reused, so later send-code
     * clicks skip the ownership request and go straight to sendCode. Submit refuses to run while
     * it is empty.
     */
    private String validateToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        setTitle2(getString(R.string.change_phone_title));
        bindViews(getDisplayType(), 0);
        setListeners();
        refreshCountryView();
        passwordInput = (EditText) findViewById(R.id.et_phone_password);
        codeInput = (EditText) findViewById(R.id.et_phone_code);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_phone_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String error = getErrorMessage();
        // The password is checked first for both buttons, because both the owner check and the
        // final step send it; the phone and country error from the base class comes next.
        if (passwordInput.getText().length() == 0) {
            ToastUtils.showCenterToast(this, getString(R.string.error_empty_password));
        } else if (!error.isEmpty()) {
            ToastUtils.showCenterToast(this, error);
        } else if (v.getId() == R.id.tv_send_code) {
            if (TextUtils.isEmpty(validateToken)) {
                validateOwner();
            } else {
                sendCode();
            }
        } else if (codeInput.getText().toString().trim().isEmpty() || TextUtils.isEmpty(validateToken)) {
            ToastUtils.showCenterToast(this, getString(R.string.error_empty_ver_code));
        } else {
            changePhone();
        }
    }

    private void validateOwner() {
        showProgress();
        // Ownership is proven with the stored current phone and stored country code, not the
        // number and country chosen on the form.
        new ChangePhoneValidateRequest(UserSession.getPhone(),
                "+" + AppPreferences.getInstance(this).getUserCountryCode(),
                passwordInput.getText().toString()).excute(new Callback<ChangePhoneBean>() {
            @Override
            public void onSuccess(ChangePhoneBean bean) {
                validateToken = bean.getChangePhoneValidateToken();
                // The progress shown in validateOwner is left up, and sendCode shows it again; it
                // is hidden only in sendCode's success.
                sendCode();
            }
        }, ChangePhoneBean.class);
    }

    private void sendCode() {
        showProgress();
        new ChangePhoneSmsRequest(getPhoneNumber(), getCountryNumber()).excute(new Callback<ChangePhoneBean>() {
            @Override
            public void onSuccess(ChangePhoneBean bean) {
                hideProgress();
                ToastUtils.showCenterToast(PhoneNumberActivity.this, getString(R.string.sign_up_code_sent));
            }
        }, ChangePhoneBean.class);
    }

    private void changePhone() {
        showProgress();
        // Captured once, so the number sent here is the same one passed to movePassword and saved
        // to preferences.
        final String phone = getPhoneNumber();
        new ChangePhoneRequest(phone, validateToken, codeInput.getText().toString().trim(), getCountryNumber())
                .excute(new Callback<ChangePhoneBean>() {
                    @Override
                    public void onSuccess(ChangePhoneBean bean) {
                        movePassword(phone, bean.getChangePhonePwdToken());
                    }
                }, ChangePhoneBean.class);
    }

    private void movePassword(final String phone, String pwdToken) {
        // There is no showProgress here: the indicator from changePhone stays up until this last
        // step succeeds.
        new ChangePhonePwdRequest(phone, passwordInput.getText().toString(), pwdToken).excute(
                new Callback<OnlyMessageBean>() {
                    @Override
                    public void onSuccess(OnlyMessageBean bean) {
                        hideProgress();
                        AppPreferences.getInstance(PhoneNumberActivity.this).setPhone(phone);
                        ToastUtils.showCenterToast(PhoneNumberActivity.this, getString(R.string.change_phone_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                }, OnlyMessageBean.class);
    }

    /**
     * Nothing is needed on country events, because getCountryNumber is read each time a request is
     * built.
     */
    @Override
    public void onCountrySelected(String countryName, String countryCode) {
    }

    @Override
    public void onCountryMatched() {
    }
}
