package com.belvara.business.userRelated;

import com.belvara.model.AccountModel;
import com.belvara.model.LoginModel;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.impl.LoginRepository;
import com.belvara.model.impl.ProfileRepository;

/**
 * Phone login (LoginRepository) and the avatar upload (ProfileRepository) for the user screens.
 */
public class UserRelatedPresenter {

    private UserRelatedCallbacks.LoginCallback loginCallback;
    private UserRelatedCallbacks.RefundCallback refundCallback;

    public UserRelatedPresenter(UserRelatedCallbacks.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public UserRelatedPresenter(UserRelatedCallbacks.RefundCallback refundCallback) {
        this.refundCallback = refundCallback;
    }

    /** Logs in with phone and password; picCode and verifyToken answer an earlier captcha. */
    public void register(String phone, String password, String picCode, String verifyToken, String countryCode) {
        // registerAccount hands its arguments to LoginRequest in this order.
        new LoginRepository().registerAccount(phone, password, picCode, verifyToken, countryCode,
                new LoginModel.LoginResultCallback() {
                    @Override
                    public void onLoginSuccess(LoginBean bean) {
                        loginCallback.onLoginSucceeded(bean);
                    }

                    @Override
                    public void onLoginError(int code, String error) {
                        loginCallback.onLoginFailed(code, error);
                    }
                });
    }

    /** Uploads the image at path and makes it the avatar. */
    public void fetchAccountInfo(String path) {
        // ProfileRepository reports its success through onAccountError.
        new ProfileRepository().uploadImage(new AccountModel.AccountActionCallback() {
            @Override
            public void onAccountError(String msg) {
                refundCallback.onRefundSucceeded(msg);
            }

            @Override
            public void onAccountFailed(String msg) {
                refundCallback.onRefundFailed(msg);
            }
        }, path);
    }
}
