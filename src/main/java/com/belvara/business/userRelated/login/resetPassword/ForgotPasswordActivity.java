/*
 * Resets the password for a phone number using two buttons. Send-code goes through
 * repository.login and only reports whether the SMS went out. Reset checks for a code and a
 * password of at least six characters, trades the code for a reset token with
 * repository.sendSmsCode, and passes that token with the new password to ResetPasswordRequest. On
 * success the screen finishes.
 */
package com.belvara.business.userRelated.login.resetPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvara.R;
import com.belvara.base.BaseSelectCountryActivity;
import com.belvara.model.LoginModel;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.impl.LoginRepository;
import com.belvara.request.ResetPasswordRequest;
import com.belvara.utils.ToastUtils;

/**
 * A new password for a phone number: an SMS code (LoginRepository.login), the reset token it
 * buys (LoginRepository.sendSmsCode), then ResetPasswordRequest. Back to the login screen after.
 */
public class ForgotPasswordActivity extends BaseSelectCountryActivity implements View.OnClickListener {

    private EditText codeInput;
    private EditText passwordInput;
    /**
     * One repository per screen, used for both the code request and the token request.
     */
    private final LoginRepository repository = new LoginRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle2(getString(R.string.reset_password_title));
        bindViews(getDisplayType(), 0);
        setListeners();
        refreshCountryView();
        codeInput = (EditText) findViewById(R.id.et_reset_code);
        passwordInput = (EditText) findViewById(R.id.et_reset_password);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String error = getErrorMessage();
        // Phone and country errors block both buttons before any request is sent.
        if (!error.isEmpty()) {
            ToastUtils.showCenterToast(this, error);
        } else if (v.getId() == R.id.tv_send_code) {
            sendCode();
        } else if (codeInput.getText().toString().trim().isEmpty()) {
            ToastUtils.showCenterToast(this, getString(R.string.error_empty_ver_code));
        } else if (passwordInput.getText().length() < 6) {
            ToastUtils.showCenterToast(this, getString(R.string.error_password_too_short));
        } else {
            requestResetToken();
        }
    }

    private void sendCode() {
        showProgress();
        repository.login(getPhoneNumber(), getCountryNumber(), new LoginModel.RegisterCallback() {
            @Override
            public void onRegisterError(String message) {
                hideProgress();
                ToastUtils.showCenterToast(ForgotPasswordActivity.this, message);
            }

            @Override
            public void onRegisterSuccess(String message) {
                hideProgress();
                ToastUtils.showCenterToast(ForgotPasswordActivity.this, getString(R.string.sign_up_code_sent));
            }
        });
    }

    private void requestResetToken() {
        // The indicator stays up from here through resetPassword, and is hidden by its success or
        // by a token failure.
        showProgress();
        // sendSmsCode hands its arguments to ResetTokenRequest(phone, code, countryCode) in this
        // order, and reports the token through onSendCodeError, a failure through onSendCodeSuccess.
        repository.sendSmsCode(getPhoneNumber(), codeInput.getText().toString().trim(), getCountryNumber(),
                new LoginModel.SmsCodeCallback() {
                    @Override
                    public void onSendCodeError(String resetToken) {
                        // The value arriving here is the reset token, so the chain goes on without
                        // hiding progress.
                        resetPassword(resetToken);
                    }

                    @Override
                    public void onSendCodeSuccess(String message) {
                        hideProgress();
                        // An empty failure message falls back to the generic network text: ""
                        // shows network_exception, while "Code expired" shows as given.
                        ToastUtils.showCenterToast(ForgotPasswordActivity.this,
                                message.isEmpty() ? getString(R.string.network_exception) : message);
                    }
                });
    }

    private void resetPassword(String resetToken) {
        // Phone, country and password are read from the form only at this point, after the token
        // has arrived.
        new ResetPasswordRequest(getPhoneNumber(), resetToken, passwordInput.getText().toString(),
                getCountryNumber()).excute(new Callback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                hideProgress();
                ToastUtils.showCenterToast(ForgotPasswordActivity.this, getString(R.string.reset_password_success));
                finish();
            }
        }, LoginBean.class);
    }

    @Override
    public void onCountrySelected(String countryName, String countryCode) {
    }

    @Override
    public void onCountryMatched() {
    }
}
