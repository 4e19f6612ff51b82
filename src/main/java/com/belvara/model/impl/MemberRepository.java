/*
 * Implements UserModel with one request per call, and most methods hand the caller's callback to
 * excute unchanged. getPayMethods adds a step that saves the returned pay methods in
 * AppPreferences before notifying the caller. clearCache starts one issuer-list request per
 * supported pay type and stores each result through ActivityMessageDao without reporting back.
 */
package com.belvara.model.impl;

import com.belvara.callback.ResponseCallback;
import com.belvara.request.AdvertisementRequest;
import com.belvara.request.CurrentMemberRequest;
import com.belvara.request.IssuerListRequest;
import com.belvara.request.PayMethodRequest;
import com.belvara.request.UserActivityRequest;
import com.belvara.request.VipInfoRequest;
import com.belvara.config.PaymentMethodHelper;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.UserModel;
import com.belvara.model.bean.AdConfigList;
import com.belvara.model.bean.SupportIssuerBean;
import com.belvara.model.bean.SupportPayMethodBean;
import com.belvara.model.bean.UserActivityList;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.bean.UserVipInfo;
import com.belvara.utils.AppPreferences;

/**
 * Concrete Repository.
 * MemberRepository
 */
public class MemberRepository implements UserModel {

  @Override public void getUserInfo(ResponseCallback<UserBasicInfo> callback) {
    new CurrentMemberRequest().excute(callback, UserBasicInfo.class);
  }

  @Override public void getVipInfo(ResponseCallback<UserVipInfo> callback) {
    new VipInfoRequest().excute(callback, UserVipInfo.class);
  }

  @Override public void getActivities(ResponseCallback<UserActivityList> callback) {
    new UserActivityRequest().excute(callback, UserActivityList.class);
  }

  /**
   * The callback may be null: the request still runs and a success is still saved, but nothing is
   * forwarded.
   */
  @Override public void getPayMethods(final ResponseCallback<SupportPayMethodBean> callback) {
    new PayMethodRequest().excute(new ResponseCallback<SupportPayMethodBean>() {
      @Override public void onSuccess(SupportPayMethodBean response) {
        // Saved before the caller is told, so code running in the caller's onSuccess already reads
        // the new value from AppPreferences.
        AppPreferences.getInstanceFromApp().setSupportPayMethod(response);
        if (callback != null) {
          callback.onSuccess(response);
        }
      }

      @Override public void onFailure() {
        if (callback != null) {
          callback.onFailure();
        }
      }

      @Override public void onError(int errorCode, String errorMessage) {
        if (callback != null) {
          callback.onError(errorCode, errorMessage);
        }
      }
    }, SupportPayMethodBean.class);
  }

  @Override public void clearCache() {
    // One request is started per entry; an empty array starts none.
    final int[] payMethodTypes = PaymentMethodHelper.getSupportedPayIcons();
    // type is a fresh final variable on each iteration, so every anonymous callback saves under
    // the pay type that its own request asked for.
    for (final int type : payMethodTypes) {
      new IssuerListRequest(type).excute(
          new ResponseCallback<SupportIssuerBean>() {
            @Override public void onSuccess(SupportIssuerBean response) {
              // A null response is skipped, and onFailure and onError do nothing, so for those
              // types nothing new is saved and no one is notified.
              if (response != null) {
                ActivityMessageDao.saveIssuers(response.getIssuers(), type);
              }
            }

            @Override public void onFailure() {
            }

            @Override public void onError(int errorCode, String errorMessage) {
            }
          }, SupportIssuerBean.class);
    }
  }

  @Override public void getAdConfig(ResponseCallback<AdConfigList> callback) {
    new AdvertisementRequest().excute(callback, AdConfigList.class);
  }
}
