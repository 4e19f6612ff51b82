package com.belvara.base;

import com.belvara.model.bean.LoginBean;

/**
 * Hears a sign-in of the given type.
 */
public interface LoginCallback {
    void onStart2();

    void onSuccess(int type, LoginBean bean);

    void onFailed(int type, int code, String message);

    void onFinish();
}
