package com.belvara.business.userRelated;

import com.belvara.model.bean.LoginBean;

/**
 * What the screens hear from UserRelatedPresenter.
 */
public interface UserRelatedCallbacks {

    interface LoginCallback {
        void onLoginSucceeded(LoginBean loginBean);

        void onLoginFailed(int code, String message);
    }

    /** The avatar upload: a success carries the server's message. */
    interface RefundCallback {
        void onRefundSucceeded(String message);

        void onRefundFailed(String message);
    }
}
