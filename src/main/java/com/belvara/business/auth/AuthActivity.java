package com.belvara.business.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.userRelated.login.UserLoginActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.AuthInfoBean;
import com.belvara.model.bean.UserAuthBean;
import com.belvara.platform.bean.AccessToken;
import com.belvara.platform.bean.AuthResult;
import com.belvara.request.AppAuthorityRequest;
import com.belvara.request.UserAuthorityRequest;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;

/**
 * Lets a merchant app use the member's account. The merchant starts it for a result with the
 * extras merchantAppId, appId and sign, and gets back an AuthResult in the extra authResult.
 * Without a session it opens the login screen, which comes back here through start.
 */
public class AuthActivity extends BaseToolBarActivity implements View.OnClickListener {

    public static final String EXTRA_RESULT = "authResult";

    private String merchantAppId;
    private String appId;
    private String sign;
    private TextView appView;
    private TextView authorizeButton;

    /** Back to the waiting authorization after a login; it stays above nothing else. */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setTitle2(getString(R.string.auth_title));
        appView = (TextView) findViewById(R.id.tv_auth_app);
        authorizeButton = (TextView) findViewById(R.id.tv_auth_authorize);
        authorizeButton.setOnClickListener(this);
        findViewById(R.id.tv_auth_cancel).setOnClickListener(this);
        Bundle request = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (request != null) {
            merchantAppId = request.getString("merchantAppId");
            appId = request.getString("appId");
            sign = request.getString("sign");
        }
        if (TextUtils.isEmpty(merchantAppId)) {
            // Opened without a merchant's request: nothing to authorize.
            finishWith(RESULT_CANCELED, new AuthResult());
            return;
        }
        checkSession();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkSession();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("merchantAppId", merchantAppId);
        outState.putString("appId", appId);
        outState.putString("sign", sign);
    }

    private void checkSession() {
        if (!UserSession.hasAccessToken()) {
            UserLoginActivity.start(this, "auth");
            return;
        }
        showProgress();
        new AppAuthorityRequest(merchantAppId, appId, sign).excute(new ResponseCallback<AuthInfoBean>() {
            @Override
            public void onSuccess(AuthInfoBean info) {
                hideProgress();
                appView.setText(getString(R.string.auth_app_asks, info.getAppName()));
                authorizeButton.setEnabled(true);
            }

            @Override
            public void onFailure() {
                hideProgress();
                ToastUtils.showCenterToast(AuthActivity.this, getString(R.string.network_exception));
            }

            @Override
            public void onError(int code, String message) {
                hideProgress();
                finishWith(RESULT_CANCELED, failure(code, message));
            }
        }, AuthInfoBean.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_auth_authorize) {
            authorize();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AuthResult());
    }

    private void authorize() {
        showProgress();
        new UserAuthorityRequest(merchantAppId, UserSession.getAccessToken(), sign, appId)
                .excute(new ResponseCallback<UserAuthBean>() {
                    @Override
                    public void onSuccess(UserAuthBean bean) {
                        hideProgress();
                        AuthResult result = new AuthResult();
                        result.setStatus("success");
                        result.setMessage("");
                        result.setToken(new AccessToken(bean.getAccessToken(), bean.getOpenId(), bean.getExpiresIn()));
                        finishWith(RESULT_OK, result);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                        ToastUtils.showCenterToast(AuthActivity.this, getString(R.string.network_exception));
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideProgress();
                        finishWith(RESULT_CANCELED, failure(code, message));
                    }
                }, UserAuthBean.class);
    }

    private static AuthResult failure(int code, String message) {
        AuthResult result = new AuthResult();
        result.setStatus("fail");
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    private void finishWith(int resultCode, AuthResult result) {
        setResult(resultCode, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}
