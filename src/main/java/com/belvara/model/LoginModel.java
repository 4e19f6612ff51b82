/*
 * Callback-based contract for registration, SMS codes and login: registerAccount answers through
 * LoginResultCallback (a login bean, or a code with error text), login answers through
 * RegisterCallback (message text only), and sendSmsCode takes a purpose string along with the
 * phone and country.
 */
package com.belvara.model;

import com.belvara.model.bean.LoginBean;

public interface LoginModel {

    interface LoginResultCallback
    {
        public void onLoginSuccess(LoginBean bean);
        public void onLoginError(int code, String error);
    }

    interface RegisterCallback
    {
        void onRegisterError(String message);
        void onRegisterSuccess(String message);
    }

    interface  SmsCodeCallback
    {
        void onSendCodeError(String message);
        void onSendCodeSuccess(String message);
    }

    void registerAccount(String phone, String code, String password, String country, String identityNo, LoginResultCallback listener);
    void sendSmsCode(String phone, String country, String purpose, SmsCodeCallback callback);
    void login(String account, String password, RegisterCallback callback);
}
