/*
 * Implements LoginModel by running one request per call and translating the three ResponseCallback
 * outcomes (success, failure and error) into the caller's module-specific callback methods. No
 * state is kept between calls; each anonymous adapter holds only the caller's callback.
 */
package com.belvara.model.impl;

import com.belvara.callback.ResponseCallback;
import com.belvara.request.LoginRequest;
import com.belvara.request.ResetTokenRequest;
import com.belvara.request.SendResetCodeRequest;
import com.belvara.model.LoginModel;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.VerificationCodeBean;

/**
 * Concrete Repository.
 * LoginRepository
 */
public class LoginRepository implements LoginModel {

  @Override
  public void registerAccount(String countryCode, String mobilePhone, String password, String agency, String ticketCode, final LoginResultCallback callback) {
    // LoginRequest receives all five arguments in this order; on success the whole LoginBean is
    // passed on.
    new LoginRequest(countryCode, mobilePhone, password, agency, ticketCode).excute(new ResponseCallback<LoginBean>() {
      @Override public void onSuccess(LoginBean response) {
        callback.onLoginSuccess(response);
      }

      @Override public void onFailure() {
        // onFailure carries no code or message, so a fixed code of -2 and an empty message are
        // reported in their place.
        callback.onLoginError(-2, "");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        callback.onLoginError(errorCode, errorMessage);
      }
    }, LoginBean.class);
  }

  @Override
  public void login(String phone, String countryCode, final RegisterCallback callback) {
    new SendResetCodeRequest(phone, countryCode).excute(new ResponseCallback<VerificationCodeBean>() {
      @Override public void onSuccess(VerificationCodeBean response) {
        // Only the message text of the VerificationCodeBean reaches the caller.
        callback.onRegisterSuccess(response.getMessage());
      }

      @Override public void onFailure() {
        callback.onRegisterError("");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        // An empty error message results in no callback, so the caller is not told about that
        // error.
        if (!errorMessage.isEmpty()) {
          callback.onRegisterError(errorMessage);
        }
      }
    }, VerificationCodeBean.class);
  }

  @Override
  public void sendSmsCode(String phoneNum, String countryCode, String smsCode, final SmsCodeCallback callback) {
    new ResetTokenRequest(phoneNum, countryCode, smsCode).excute(new ResponseCallback<OnlyMessageBean>() {
      @Override public void onSuccess(OnlyMessageBean response) {
        callback.onSendCodeError(response.getMessage());
      }

      @Override public void onFailure() {
        callback.onSendCodeSuccess("");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        callback.onSendCodeSuccess(errorMessage);
      }
    }, OnlyMessageBean.class);
  }
}
