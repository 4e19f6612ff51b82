/*
 * Implements AccountModel with two flows. loadAccountInfo fetches the account, stores it through
 * UserSession and then reports it, mapping any failure to an empty result. uploadImage chains two
 * requests: it uploads the file at path, then passes the upload's message to submitAccountCode as
 * the code for UpdateProfileRequest; when that update succeeds, the code is saved as the head
 * preference.
 */
package com.belvara.model.impl;

import com.belvara.BelvaRaApp;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.MemberAccountRequest;
import com.belvara.request.UpdateProfileRequest;
import com.belvara.request.UploadImageRequest;
import com.belvara.model.AccountModel;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.model.bean.UserAccountInfoBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;

/**
 * Concrete Repository.
 * ProfileRepository
 */
public class ProfileRepository implements AccountModel {

  public void loadAccountInfo(final AccountInfoCallback callback) {
    new MemberAccountRequest().excute(new ResponseCallback<UserAccountInfoBean>() {
      @Override public void onSuccess(final UserAccountInfoBean response) {
        // Saved before the callback runs and whether or not a callback was given, so the session
        // is updated even when the callback is null.
        UserSession.saveUserAccountInfo(response);
        if (callback != null) {
            callback.onAccountInfo(response);
        }
      }

      @Override public void onFailure() {
        if (callback != null) {
          callback.onAccountEmpty();
        }
      }

      // Failure and error both end in onAccountEmpty; the error code and message are dropped.
      @Override public void onError(int errorCode, String errorMessage) {
        if (callback != null) {
          callback.onAccountEmpty();
        }
      }
    }, UserAccountInfoBean.class);
  }

  public void uploadImage(final AccountActionCallback callback, final String path) {
    new UploadImageRequest(path).excute(new ResponseCallback<UpLoadImageBean>() {
      @Override public void onSuccess(UpLoadImageBean imageBean) {
        // The second request starts only after the upload succeeds, and the caller hears only the
        // outcome of the update step.
        submitAccountCode(imageBean.getMessage(), callback);
      }

      @Override public void onFailure() {
        callback.onAccountFailed("");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        // Upload errors show a centered toast as well as reaching the callback; update errors in
        // submitAccountCode do not show one.
        ToastUtils.showCenterToast(BelvaRaApp.getInstance(), errorMessage);
        callback.onAccountFailed(errorMessage);
      }
    }, UpLoadImageBean.class);
  }



  private void submitAccountCode(final String code, final AccountActionCallback callback) {
    new UpdateProfileRequest("", code).excute(new ResponseCallback<OnlyMessageBean>() {
      @Override public void onSuccess(OnlyMessageBean response) {
        // The head preference changes only after the update request succeeds.
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setHead(code);
        callback.onAccountError(response.getMessage());
      }

      @Override public void onFailure() {
        callback.onAccountFailed("");
      }

      @Override public void onError(int errorCode, String errorMessage) {
        callback.onAccountFailed(errorMessage);
      }
    }, OnlyMessageBean.class);
  }
}
