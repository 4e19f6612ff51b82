/*
 * Updates the nickname, avatar URL and an optional email by PUT. The constructor stores the first
 * two, and setEmail may add the email before sending. getParams builds the body on demand, with a
 * fresh timestamp and the device id.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileRequest extends BaseRequest<OnlyMessageBean> {

  private String body = "";
  private String nickName;
  private String gravatarUrl;
  private String email;

  public UpdateProfileRequest(String nick, String gravatar) {
    nickName = nick;
    gravatarUrl = gravatar;
  }

  /**
   * Has effect only if called before getParams, since the email is read only when the body is
   * built.
   */
  public void setEmail(String email) {
    this.email = email;
  }

  @Override
  public int getRequestType() {
    return PUT;
  }

  @Override
  public String getParams() {
    Map<String, String> map = new HashMap<>();
    // Empty strings are skipped, so passing "" leaves that key out. Both constructor values must
    // be non-null, because isEmpty is called on them directly.
    if (!nickName.isEmpty()) {
      map.put("nickName", nickName);
    }
    if (!gravatarUrl.isEmpty()) {
      map.put("gravatarUrl", gravatarUrl);
    }
    if (!TextUtils.isEmpty(email)) {
      map.put("email", email);
    }
    map.put("dateTime", System.currentTimeMillis() + "");
    map.put("deviceId", AppUtils.getAndroidId(BelvaRaApp.getInstance()));
    // body is overwritten on every call, so the field only holds the last result.
    body = new Gson().toJson(map);
    return body;
  }

  @Override
  public String getUrlName() {
    return "v2/member/current";
  }

  @Override protected boolean isRepeat() {
    return true;
  }
}
