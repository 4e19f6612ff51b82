/*
 * Entry point for host apps to log in or open red envelopes through the wallet app, falling back
 * to the in-app web page when that app is not installed. Each action first checks connectivity and
 * shows a toast if the network is unusable, then checks installation, then launches. login starts
 * the wallet for a result, and the host passes the returned Intent to parseData, which reads the
 * result bundle and calls the IUiListener.
 */
package com.google.gms.sphere.sauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gms.sphere.activity.SphereH5Activity;
import com.google.gms.sphere.common.Constants;
import com.google.gms.sphere.utils.NetworkUtil;
import com.google.gms.sphere.utils.PackManagerUtils;
import com.google.gms.sphere.utils.StringUtil;
import com.google.gms.sphere.utils.UIUtils;

public class SphereApi {

  private final String TAG = "SphereApi";

  private SphereApi() {

  }

  /**
   * Lazily created singleton: the holder class is initialised on the first call, which creates the
   * single instance.
   */
  public static SphereApi createInstance() {
    return SphereApiHolder.sSphereApi;
  }

  private static class SphereApiHolder {
    private static SphereApi sSphereApi = new SphereApi();
  }

  private void parseRedEnvelopesData(Context context, String appId, String moneyAmount,
      String requestData) {
    if (!NetworkUtil.isNetworkUseful(context)) {
      UIUtils.showSpecialToast(context, "Network is not available!");
    } else if (!PackManagerUtils.isAppInstalled(context, "com.spherepay")) {
      String url;
      // A non-null amount is appended as a query parameter, e.g. "5" gives
      // "...index.html?amount=5"; null opens the bare page.
      if (moneyAmount != null) {
        url = Constants.SPHERE_OPEN_RED_URL + "?amount=" + moneyAmount;
      } else {
        url = Constants.SPHERE_OPEN_RED_URL;
      }
      Log.d("SphereApi", "Sphere is not installed url: " + url);
      UIUtils.startActivity(context, SphereH5Activity.class, url);
    } else {
      Log.d("SphereApi", "open the Red Envelopes");
      // requestData is used as the extra key under which appId is sent, not as a value.
      UIUtils.startExternalappWithPackageName(context, appId, "com.spherepay",
          "com.opay.sdkmanager.REDPacketsActivity", requestData);
    }
  }

  public void login(Activity activity, String appId) {
    if (!NetworkUtil.isNetworkUseful(activity)) {
      UIUtils.showSpecialToast(activity, "Network is not available!");
    } else if (!PackManagerUtils.isAppInstalled(activity, "com.spherepay")) {
      Log.d("SphereApi", "Sphere is not installed");
      UIUtils.startActivity(activity, SphereH5Activity.class, Constants.SPHERE_H5_URL);
    } else {
      Log.d("SphereApi", "Sphere App start");
      // Started for a result with OAUTH_REQUEST_CODE, so the reply reaches the host activity's
      // onActivityResult, where it can be handed to parseData.
      UIUtils.startExternalappWithPackageName(activity, appId, "com.spherepay",
          "com.opay.sdkmanager.SDKLoginStartActivity");
    }
  }

  public void openRedEnvelope(Context context, String appId, String moneyAmount) {
    parseRedEnvelopesData(context, appId, moneyAmount,
        Constants.EXTERNAL_APP_OPEN_REDENVELOPE_DATA);
  }

  public void parseData(Intent data, IUiListener listener) {
    if (data == null) {
      Log.d("SphereApi", "data is null");
      return;
    }
    Bundle dataBundle = data.getBundleExtra(Constants.SPHERE_RETURN_DATA);
    String returnType = dataBundle.getString(Constants.OAUTH_RETURN_TYPE);
    String success = dataBundle.getString(Constants.OAUTH_SUCCESS_DATA);
    String failed = dataBundle.getString(Constants.OAUTH_FAILED_DATA);
    boolean cancel = dataBundle.getBoolean(Constants.OAUTH_CANCEL_DATA);
    Log.d("SphereApi", "user is cancel: " + cancel);
    // The cancel flag is checked first and overrides any return type; an absent flag reads as
    // false.
    if (cancel) {
      listener.onCancel();
      return;
    }

    // A missing or empty return type is reported as an error; a type other than success or error
    // triggers no callback.
    if (StringUtil.isEmpty(returnType)) {
      listener.onError("Authorization failed");
      return;
    }

    switch (returnType) {
      case Constants.OAUTH_SUCCESS:
        Log.d("SphereApi", "success : " + success);
        listener.onComplete(success);
        break;
      case Constants.OAUTH_ERROR:
        Log.d("SphereApi", "error : " + failed);
        listener.onError(failed);
        break;
      default:
        break;

    }
  }

}
