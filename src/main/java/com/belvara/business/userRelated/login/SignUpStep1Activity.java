/*
 * Registers a new account by phone through a chain of requests started from the form's two
 * buttons. Send-code asks for an SMS. Sign-up checks the code and password locally, then runs
 * ValidateRegisterSmsRequest, RegisterRequest and finally UserRelatedPresenter.register, each from
 * the previous step's success. The presenter gets this activity, whose LoginCallback methods end
 * the flow by completing the login or handing over to the login screen.
 */
package com.belvara.business.userRelated.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvara.R;
import com.belvara.base.BaseSelectCountryActivity;
import com.belvara.business.userRelated.UserRelatedCallbacks;
import com.belvara.business.userRelated.UserRelatedPresenter;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.RegisterResult;
import com.belvara.model.bean.VerifyCodeBean;
import com.belvara.request.RegisterRequest;
import com.belvara.request.SendRegisterCodeRequest;
import com.belvara.request.ValidateRegisterSmsRequest;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;

/**
 * Sign-up with a phone number: an SMS code, then the account with its password, then a login.
 * whoLaunch is passed on as for UserLoginActivity.
 */
public class SignUpStep1Activity extends BaseSelectCountryActivity implements View.OnClickListener,
        UserRelatedCallbacks.LoginCallback {

    private EditText codeInput;
    private EditText passwordInput;
    private EditText emailInput;
    /**
     * Read from the launching intent and may be null; it is only passed on and never inspected
     * here.
     */
    private String whoLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_step1);
        setTitle2(getString(R.string.sign_up_title));
        whoLaunch = getIntent().getStringExtra("whoLaunch");
        bindViews(getDisplayType(), 0);
        setListeners();
        refreshCountryView();
        codeInput = (EditText) findViewById(R.id.et_sign_up_code);
        passwordInput = (EditText) findViewById(R.id.et_sign_up_password);
        emailInput = (EditText) findViewById(R.id.et_sign_up_email);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String error = getErrorMessage();
        // Phone and country errors from the base class come first, so neither button sends
        // anything with a bad number.
        if (!error.isEmpty()) {
            ToastUtils.showCenterToast(this, error);
        } else if (v.getId() == R.id.tv_send_code) {
            sendCode();
        } else if (codeInput.getText().toString().trim().isEmpty()) {
            ToastUtils.showCenterToast(this, getString(R.string.error_empty_ver_code));
        } else if (passwordInput.getText().length() < 6) {
            ToastUtils.showCenterToast(this, getString(R.string.error_password_too_short));
        } else {
            validateCode();
        }
    }

    private void sendCode() {
        showProgress();
        new SendRegisterCodeRequest(getPhoneNumber(), getCountryNumber()).excute(
                new Callback<OnlyMessageBean>() {
                    @Override
                    public void onSuccess(OnlyMessageBean bean) {
                        hideProgress();
                        ToastUtils.showCenterToast(SignUpStep1Activity.this, getString(R.string.sign_up_code_sent));
                    }
                }, OnlyMessageBean.class);
    }

    private void validateCode() {
        showProgress();
        // The code is read once and handed to register, so the account request carries the same
        // code that was validated.
        final String code = codeInput.getText().toString().trim();
        new ValidateRegisterSmsRequest(getPhoneNumber(), code, getCountryNumber()).excute(
                new Callback<VerifyCodeBean>() {
                    @Override
                    public void onSuccess(VerifyCodeBean bean) {
                        register(code);
                    }
                }, VerifyCodeBean.class);
    }

    private void register(String code) {
        // The password is taken untrimmed, as in the length check, and is reused for the presenter
        // call.
        final String password = passwordInput.getText().toString();
        // The email is trimmed and may be empty; nothing here requires it.
        new RegisterRequest(getPhoneNumber(), password, emailInput.getText().toString().trim(), code,
                getCountryNumber(), "").excute(new Callback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                // This activity is the presenter's argument and implements LoginCallback, whose
                // two methods hide the progress that has stayed up since validateCode.
                new UserRelatedPresenter(SignUpStep1Activity.this).register(getPhoneNumber(), password, "", "",
                        getCountryNumber());
            }
        }, RegisterResult.class);
    }

    @Override
    public void onLoginSucceeded(LoginBean loginBean) {
        hideProgress();
        // An empty image means no captcha is needed, and the login completes through UserSession
        // with whoLaunch.
        if (TextUtils.isEmpty(loginBean.getImage())) {
            UserSession.onLoginSuccess(this, loginBean, whoLaunch);
        } else {
            // The server wants a captcha first: the login screen asks for it.
            UserLoginActivity.start(this, whoLaunch);
            finish();
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        hideProgress();
        ToastUtils.showCenterToast(this, message);
    }

    @Override
    public void onCountrySelected(String countryName, String countryCode) {
    }

    @Override
    public void onCountryMatched() {
    }
}
