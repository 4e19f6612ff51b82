/*
 * Phone-and-password login screen that also offers Facebook login and an image captcha step. Text
 * watchers on the phone and password fields enable the login button. The button checks the input,
 * and doLogin sends phone, password, picCode, verifyToken and country code through the presenter.
 * A success result carrying an image means a captcha is required: the image is shown, the typed
 * code is checked by PicValidationRequest, and verifyToken and picCode are sent with the next
 * login. Facebook login runs through FacebookLoginManager and reports back through onSuccess,
 * onFailed, onStart2 and onFinish. When opened with startForRelogin, the screen shows an expiry
 * dialog, and Back goes to HomeActivity.
 */
package com.belvara.business.userRelated.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseSelectCountryActivity;
import com.belvara.base.LoginCallback;
import com.belvara.business.WebViewActivity;
import com.belvara.business.auth.AuthActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.userRelated.UserRelatedCallbacks;
import com.belvara.business.userRelated.UserRelatedPresenter;
import com.belvara.business.userRelated.login.resetPassword.ForgotPasswordActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.config.WebUrlBuilder;
import com.belvara.model.bean.CheckVerifyCodeResult;
import com.belvara.model.bean.LoginBean;
import com.belvara.request.PicValidationRequest;
import com.belvara.utils.AnalyticsReporter;
import com.belvara.utils.AppBroadcastHelper;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppConfig;
import com.belvara.utils.BitmapUtils;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.EventTracker;
import com.belvara.utils.FacebookLoginManager;
import com.belvara.utils.KeyboardUtils;
import com.belvara.utils.NetworkUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;
import com.belvara.widgets.SeparateEditText;

public class UserLoginActivity extends BaseSelectCountryActivity implements View.OnClickListener, View
        .OnFocusChangeListener,
        View.OnKeyListener, LoginCallback, UserRelatedCallbacks.LoginCallback, DialogHelper.VerificationCallback {

    private TextView serviceClauseTv;
    private TextView forgotPasswordTv;
    private TextView loginBtn;
    private EditText passwordInput;
    private ImageView passwordContainer, passwordIcon, passwordDelete, visibilityToggle;
    private TextView passwordErrorTips;
    private TextView loginMethodTips;
    private TextView inputTips;
    /**
     * showingError records whether the red error state is on, so that the next edit or delete key
     * turns it off exactly once.
     */
    private boolean passwordVisible, showingError = false;
    private UserRelatedPresenter loginPresenter;
    private AppPreferences sessionManager;
    private Resources resources;
    private InputMethodManager inputMethodManager;
    /**
     * Set to true when the phone or region field gains focus. The next delete key in the hidden
     * password field then wipes the whole password. Any edit of the password first cancels this.
     */
    private boolean clearPasswordOnDelete;
    private Handler handler = new Handler();
    /**
     * When non-empty, a successful login opens AuthActivity instead of HomeActivity. It is also
     * forwarded to sign-up and to the Facebook session handling.
     */
    private String whoLaunch;
    private boolean isRelogin;
    /**
     * Both start empty and go with every login request. The captcha flow fills them: verifyToken
     * from the server response, and picCode from the user's entry.
     */
    private String verifyToken = "";
    private String picCode = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The screen is
     * also kept out of the recents list.
     */
    public static void startForRelogin(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("isRelogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public static void start(Context context, String whoLaunch) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("whoLaunch", whoLaunch);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // initViews must run first, because handleIntent, initLoginMethodTips and initListeners
        // use the fields it sets.
        initViews();
        handleIntent(getIntent());
        initLoginMethodTips();
        initListeners();
        EventTracker.logEventAndReport("Login_page");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the extras when a new intent is delivered to this instance, so a relogin
        // request still shows the expiry dialog.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Both extras are read every time. A missing extra resets isRelogin to false and
            // whoLaunch to null.
            isRelogin = intent.getBooleanExtra("isRelogin", false);
            whoLaunch = intent.getStringExtra("whoLaunch");
            if (isRelogin) {
                DialogHelper.showFailureDialog(this, getString(R.string.login_overdue));
            }
        }
    }

    private void initViews() {
        bindViews(getDisplayType(), 1);
        resources = getResources();
        setRightTextVisible(View.VISIBLE);
        setRightText(SpanTextUtils.getString(R.string.sign_up_title));
        setRightTextColor(R.color.white);
        loginPresenter = new UserRelatedPresenter(this);
        // Used only by wrapContent to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        serviceClauseTv = (TextView) findViewById(R.id.login_service_clause_tv);
        serviceClauseTv.setText(SpanTextUtils.styleTwoParts(getString(R.string.login_service_clause),
                getString(R.string.terms_of_service),
                getResources().getColor(R.color.color_yellow),
                2));
        // Only its background color changes, in onFocusChange, to show whether the password field
        // is active.
        passwordContainer = (ImageView) findViewById(R.id.login_input_password_rl);
        forgotPasswordTv = (TextView) findViewById(R.id.fogot_password);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        passwordInput = (EditText) findViewById(R.id.login_input_password_code);
        // Password input types otherwise switch the EditText to a monospace font; this keeps the
        // default one.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordIcon = (ImageView) findViewById(R.id.password_img);
        visibilityToggle = (ImageView) findViewById(R.id.iv_visibility_toggle);
        passwordDelete = (ImageView) findViewById(R.id.password_delete);
        passwordErrorTips = (TextView) findViewById(R.id.password_error_tips);
        loginMethodTips = (TextView) findViewById(R.id.login_method_tips);
        inputTips = (TextView) findViewById(R.id.input_tips_tv);
        ((LinearLayout) findViewById(R.id.facebook_login_ll)).setOnClickListener(this);
    }

    private void initLoginMethodTips() {
        refreshCountryView();

        Resources r = getResources();
        if (r != null) {
            SpanTextUtils.setHighlightedText(loginMethodTips, r.getString(R.string.login_method_tips),
                    r.getString(R.string.Facebook),
                    ContextCompat.getColor(this, R.color.text_blue_2));
        }
    }

    @Override
    public void onBackPressed() {
        // In relogin mode, Back opens HomeActivity and closes this screen instead of returning to
        // whatever is beneath it.
        if (isRelogin) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void initListeners() {
        setListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the first sign-up step with CLEAR_TOP and forwards whoLaunch.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent(UserLoginActivity.this, "Register_click2");
                AnalyticsReporter.logEventForContext(UserLoginActivity.this, "Register_click2 ");
                Intent intent = new Intent();
                intent.setClass(UserLoginActivity.this, SignUpStep1Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("whoLaunch", whoLaunch);
                startActivity(intent);
            }
        });
        setRightText(SpanTextUtils.getString(R.string.sign_up_title));
        setRightTextVisible(View.VISIBLE);
        // Overrides the white color set in initViews, so the title ends up in this yellow.
        setRightTextColor(R.color.color_yellow_lv10);
        loginMethodTips.setOnClickListener(this);
        passwordDelete.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        forgotPasswordTv.setOnClickListener(this);
        serviceClauseTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // Stays disabled until one of the text watchers below finds both fields filled.
        loginBtn.setEnabled(false);
        passwordInput.setOnFocusChangeListener(this);
        setPhoneFocusChangeListener(this);
        setRegionKeyListener(this);
        setRegionFocusChangeListener(this);
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only acts on the first delete after the phone or region field got focus. When
                // the password is visible, the flag is cleared and the text is kept. Returning
                // false lets the normal single-character delete still run.
                if (keyCode == KeyEvent.KEYCODE_DEL && clearPasswordOnDelete) {
                    clearPasswordOnDelete = false;
                    if (!passwordVisible) {
                        passwordInput.setText("");
                    }
                }
                return false;
            }
        });
        setPhoneKeyListener(this);
        // Each phone edit re-evaluates the button. Example: phone "5551234" (7 chars) with any
        // password enables it, and phone "55512" disables it. The delete icon appears at length 1
        // and hides at length 0; other lengths leave it as it is.
        addPhoneTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the phone number clears the red error state.
                if (showingError) {
                    showPasswordError(R.color.text_gray_lv5, false);
                }
                if (s.length() >= 6) {
                    if (!passwordInput.getText().toString().isEmpty()) {
                        loginBtn.setBackground(ContextCompat.getDrawable(UserLoginActivity.this, R.drawable
                                .shape_bg_common_button_rect));
                        loginBtn.setEnabled(true);
                    }
                } else {
                    loginBtn.setBackground(ContextCompat.getDrawable(UserLoginActivity.this, R.color
                            .text_gray_lv12));
                    loginBtn.setEnabled(false);
                    if (s.length() == 1) {
                        setPhoneDeleteState(true, View.VISIBLE);
                    } else if (s.length() == 0) {
                        setPhoneDeleteState(false, View.INVISIBLE);
                    }
                }
                if (passwordErrorTips.getVisibility() == View.VISIBLE) {
                    passwordErrorTips.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the phone watcher but needs at least six password characters and a non-empty
        // phone. Example: phone "123456" and password "abc" leaves the button disabled until the
        // password reaches six characters.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (showingError) {
                    showPasswordError(R.color.text_gray_lv5, false);
                }
                // Any change to the password cancels a pending wipe-on-delete from the key
                // listener.
                clearPasswordOnDelete = false;
                if (s.length() >= 6) {
                    if (!TextUtils.isEmpty(getPhoneNumber())) {
                        loginBtn.setBackground(ContextCompat.getDrawable(UserLoginActivity.this, R.drawable
                                .shape_bg_common_button_rect));
                        loginBtn.setEnabled(true);
                    }
                } else {
                    loginBtn.setBackground(ContextCompat.getDrawable(UserLoginActivity.this, R.color
                            .text_gray_lv12));
                    loginBtn.setEnabled(false);
                }
                if (s.length() == 1) {
                    passwordDelete.setVisibility(View.VISIBLE);
                    passwordDelete.setClickable(true);
                } else if (s.length() == 0) {
                    passwordDelete.setVisibility(View.INVISIBLE);
                    passwordDelete.setClickable(false);
                }
            }
        });
        // Starts with the cursor in the phone field rather than the password field.
        passwordInput.clearFocus();
        requestPhoneFocus();
        setPhoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset error
                passwordErrorTips.setVisibility(View.GONE);
            }
        });
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset error
                passwordErrorTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_visibility_toggle:
                EventTracker.logEventAndReport("LogIn_showpassword_click");
                togglePasswordVisibility();
                // Changing the input type can move the caret, so it is put back at the end of the
                // password.
                Editable password = passwordInput.getText();
                Selection.setSelection(password, password.length());
                break;
            case R.id.login_btn:
                // Checks run in this order: phone, password, then the base class error message. A
                // non-empty message from the base class blocks the login and is shown instead.
                if (!TextUtils.isEmpty(getPhoneNumber())) {
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        if (TextUtils.isEmpty(getErrorMessage())) {
                            doLogin();
                        } else {
                            ToastUtils.showCenterToast(this, getErrorMessage());
                        }
                    } else {
                        ToastUtils.showCenterToast(this, SpanTextUtils.getString(R.string.error_empty_password));
                    }
                } else {
                    ToastUtils.showCenterToast(this, SpanTextUtils.getString(R.string.error_empty_phone_number));
                }
                break;
            case R.id.password_delete:
                passwordInput.setText("");
                break;
            case R.id.fogot_password:
                EventTracker.logEventAndReport("fogetpassword_click");
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.facebook_login_ll:
                // The progress shown here is hidden again by onSuccess, onFailed, onStart2 or
                // onFinish.
                showProgress(SpanTextUtils.getString(R.string.loading_Loggin));
                EventTracker.logEvent(this, "ConfirmLogin_FB_click");
                AnalyticsReporter.logEventForContext(this, "ConfirmLogin_FB_click");
                FacebookLoginManager.getInstance().login(this, this);
                break;
            case R.id.login_service_clause_tv:
                EventTracker.logEventAndReport("LogIn_ServiceTerms_click");
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("name", getResources().getString(R.string.service_clause_title));
                // The agreement URL is built with the selected country number.
                webIntent.putExtra("url", WebUrlBuilder.buildUrlWithPhone(this, R.string.setting_agreement,
                        getCountryNumber()));
                startActivity(webIntent);
                break;
            case R.id.login_method_tips:
                EventTracker.logEvent(this, "ConfirmLogin_FB_click");
                AnalyticsReporter.logEventForContext(this, "ConfirmLogin_FB_click");
                showProgress(SpanTextUtils.getString(R.string.loading_Loggin));
                FacebookLoginManager.getInstance().login(this, this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress left from a pending request before the activity is destroyed.
        hideProgress();
        super.onDestroy();
    }

    private void togglePasswordVisibility() {
        if (!passwordVisible) {
            // The visible variant is set without TYPE_CLASS_TEXT, while the hidden branch sets
            // both flags and re-applies the default font that setInputType would otherwise
            // replace.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            visibilityToggle.setImageResource(R.mipmap.ic_eye);
            passwordVisible = true;
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setTypeface(Typeface.DEFAULT);
            visibilityToggle.setImageResource(R.mipmap.ic_close_eye);
            passwordVisible = false;
        }
    }

    private void doLogin() {
        AnalyticsReporter.logEventForContext(this, "Login_click");
        // 地理信息收集
        EventTracker.sendLocationEvent(this,
                "ConfirmLogin_click", AppConfig.getLatitude(), AppConfig.getLongitude());
        // Checks are repeated here because doLogin sends the request. Network comes first, then
        // phone, then country, then password, and each failure shows its own toast.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(getPhoneNumber())) {
                // The country code must be non-empty, not "0" and not the Signup_countrycode
                // placeholder text.
                if (!TextUtils.isEmpty(getCountryNumber()) && !getCountryNumber().equals("0")
                        && !getCountryNumber().equals(SpanTextUtils.getString(R.string.Signup_countrycode))) {
                    if (!passwordInput.getText().toString().isEmpty()) {
                        showProgress(getResources().getString(R.string.loading_Loggin));
                        // The presenter was built with this activity as its callback. The phone is
                        // trimmed, but the password is sent exactly as typed. The outcome arrives
                        // in onLoginSucceeded or onLoginFailed.
                        loginPresenter.register(getPhoneNumber().trim(),
                                passwordInput.getText().toString(), picCode, verifyToken, getCountryNumber());
                    } else {
                        ToastUtils.showCenterToast(this, resources.getString(R.string.error_empty_ver_code));
                    }
                } else {
                    ToastUtils.showCenterToast(this, resources.getString(R.string.error_select_contury_empty));
                }
            } else {
                ToastUtils.showCenterToast(this, resources.getString(R.string.error_invalid_phone_number));
            }
        } else {
            ToastUtils.showCenterToast(this, getResources().getString(R.string.network_exception));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Facebook login manager first, so its pending login can finish.
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCountrySelected(String countryName, String countryCode) {
        // Do nothing
    }

    @Override
    public void onCountryMatched() {
        // Do nothing
    }

    /**
     * A single switch for the error state. The color goes to both the phone input (through
     * setInputColor) and the password text. true hides the keyboard and shows the tips, and false
     * hides them.
     */
    private void showPasswordError(int colorId, boolean showError) {
        if (showError) {
            KeyboardUtils.hideKeyboard(this);
        }
        setInputColor(colorId, showError);
        passwordInput.setTextColor(ContextCompat.getColor(this, colorId));
        showingError = showError;
        if (showError) {
            passwordErrorTips.setVisibility(View.VISIBLE);
        } else {
            passwordErrorTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginFailed(int statusCode, String errorMsg) {
        EventTracker.logEventAndReport("login_fail");
        hideProgress();
        // 400 only logs an extra event and then takes the normal error path. -2 just shows the
        // message and leaves the error state untouched.
        if (statusCode == 400) {
            EventTracker.logEventAndReport("Login_password_error");
        }
        if (statusCode == -2) {
            ToastUtils.showCenterToast(this, errorMsg);
            return;
        }
        // Forcing false first means togglePasswordVisibility always switches to visible text, so
        // the failed password is shown.
        passwordVisible = false;
        togglePasswordVisibility();
        // A non-empty server message goes under the password field. Otherwise a generic toast
        // appears, and the tips view is still made visible with its previous text.
        if (!errorMsg.isEmpty()) {
            passwordErrorTips.setText(errorMsg);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.error_login_fail));
        }
        showPasswordError(R.color.text_red, true);
    }

    @Override
    public void onLoginSucceeded(LoginBean loginBean) {
        AnalyticsReporter.logEventForContext(this, "Login_success");
        // An empty image means the login is complete. A non-empty image is a base64 captcha that
        // must be solved, after which the user presses login again so picCode and verifyToken are
        // sent.
        if (TextUtils.isEmpty(loginBean.getImage())) {
            EventTracker.sendLocationEvent(this, "Login_success",
                    AppConfig.getLatitude(), AppConfig.getLongitude());
            sessionManager = AppPreferences.getInstance(this);
            // The access token is stored with its "Bearer " prefix already attached.
            UserSession.setAccessToken("Bearer " + loginBean.getAccessToken());
            UserSession.setRefreshToken(loginBean.getRefreshToken());
            sessionManager.setMemberId(loginBean.getResourceOwnerId());
            // The broadcast goes out only after the tokens and member id are saved.
            AppBroadcastHelper.sendLoginBroadcast(this);
            if (!TextUtils.isEmpty(whoLaunch)) {
                AuthActivity.start(this);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        } else {
            showCaptcha(BitmapUtils.decodeBase64Bitmap(loginBean.getImage()));
            verifyToken = loginBean.getToken();
            // Progress is hidden only on this branch; the other branch finishes the activity, and
            // onDestroy hides it.
            hideProgress();
        }
    }

    private void wrapContent(View view) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Registered on the phone and region fields. Enter on key-down is consumed and only hides
        // the keyboard. Delete while an error is shown resets the error and is not consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            wrapContent(v);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL && showingError) {
            showPasswordError(R.color.text_gray_lv5, false);
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered on the password, phone and region fields; the field is identified by view id.
        if (v.getId() == R.id.login_input_password_code) {
            if (hasFocus) {
                passwordContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
                passwordIcon.setImageResource(R.mipmap.password_icon);
                inputTips.setText(SpanTextUtils.getString(R.string.sign_up_psw));
                passwordErrorTips.setVisibility(View.GONE);
            } else {
                // Turns gray again only when the password is empty, so a filled field keeps its
                // highlight.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_lv12));
                    passwordIcon.setImageResource(R.mipmap.password_dark_icon);
                }
            }
        } else if (v.getId() == R.id.login_input_phone_number || v.getId() == R.id.states_and_region_number) {
            if (hasFocus) {
                // Arms the wipe-on-delete for the password, in case the user returns to it.
                clearPasswordOnDelete = true;
                inputTips.setText(SpanTextUtils.getString(R.string.sign_up_phone));
                passwordErrorTips.setVisibility(View.GONE);
                setPhoneImageResource(R.mipmap.login_phone_num_light);
                setRegionTextColor(R.color.text_gray_lv5);
                setPhoneLineColor(R.color.color_yellow);
            } else {
                // Turns gray only when the phone is empty and the region still shows the
                // country-code placeholder.
                if (TextUtils.isEmpty(getPhoneNumber()) && getRegionNumber().equals(SpanTextUtils.getString(R.string
                        .Signup_countrycode))) {
                    setPhoneImageResource(R.mipmap.login_phone_num_gray);
                    setRegionTextColor(R.color.text_gray_lv12);
                    setPhoneLineColor(R.color.text_gray_lv12);
                }
            }
        }
    }

    private void showCaptcha(Bitmap bitmap) {
        DialogHelper.showVerificationCodeDialog(bitmap, this,
                new SeparateEditText.OnTextChangeListener() {
                    @Override
                    public void onTextIncomplete() {
                        //nothing
                    }

                    @Override
                    public void onTextComplete(String text) {
                        // An empty completed code is ignored. Otherwise it is stored as picCode
                        // and checked at once.
                        if (!TextUtils.isEmpty(text)) {
                            picCode = text;
                            verifyPicCode();
                        }
                    }
                }, this);
    }

    private void verifyPicCode() {
        showProgress();
        // Sends the "login" scene, the typed code, the current token, the trimmed phone and the
        // country code.
        PicValidationRequest request = new PicValidationRequest("login",
                picCode, verifyToken, getPhoneNumber().trim(), getCountryNumber());
        request.excute(new ResponseCallback<CheckVerifyCodeResult>() {
            @Override
            public void onSuccess(CheckVerifyCodeResult data) {
                // On a correct code only a toast appears. On a wrong one, the server's new token
                // replaces verifyToken and its new image is shown in a fresh dialog.
                if (data.isFlag()) {
                    EventTracker.logEventAndReport("Login_PicVertification_success");
                    ToastUtils.showCenterToast(UserLoginActivity.this, getString(R.string.verify_success));
                } else {
                    EventTracker.logEventAndReport("Login_PicVertification_false");
                    verifyToken = data.getToken();
                    showCaptcha(BitmapUtils.decodeBase64Bitmap(data.getImage()));
                }
                hideProgress();
            }

            @Override
            public void onFailure() {

                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                ToastUtils.showCenterToast(UserLoginActivity.this, msg);
            }
        }, CheckVerifyCodeResult.class);
    }

    @Override
    public void onToken(String token) {
        // Replaces the captcha token used by the next login request or code check.
        verifyToken = token;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.showLongCenterToast(UserLoginActivity.this, errorMsg);
    }

    @Override
    public void onSuccess(int loginType, LoginBean loginBean) {
        hideProgress();
        // A null bean only hides the progress. Otherwise UserSession.onLoginSuccess saves the
        // session and uses whoLaunch.
        if (loginBean != null) {
            UserSession.onLoginSuccess(UserLoginActivity.this, loginBean, whoLaunch);
        }
    }

    @Override
    public void onFailed(int loginType, int errorCode, String errorMsg) {
        hideProgress();
        // The toast uses the application context, so it can still show if this screen is closing.
        ToastUtils.showCenterToast(BelvaRaApp.getInstance(), errorMsg);
        // A loginType of 1 also logs the FB_failed event.
        if (loginType == 1) {
            EventTracker.logEventAndReport("FB_failed");
        }
    }

    @Override
    public void onStart2() {
        hideProgress();
    }

    @Override
    public void onFinish() {
        hideProgress();
    }
}
