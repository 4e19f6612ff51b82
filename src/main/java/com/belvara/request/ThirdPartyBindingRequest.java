/*
 * Binds an external account to an existing user by posting password, thirdPartyNo and sphereReq as
 * JSON. The body is built once in the constructor.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号绑定用户账号
 */

public class ThirdPartyBindingRequest extends BaseRequest<LoginBean> {

  private String body;

  public ThirdPartyBindingRequest(String password, String thirdPartyNo, String sphereReq) {
    // ThirdPartyBindingWithPhoneRequest posts to the same member/thirdPartyBinding URL with a
    // different set of keys.
    Map<String, String> map = new HashMap<>();
    map.put("password", password);
    map.put("thirdPartyNo", thirdPartyNo);
    map.put("sphereReq", sphereReq);
    body = new Gson().toJson(map);
  }

  @Override protected int getRequestType() {
    return POST;
  }

  @Override public String getParams() {
    return body;
  }

  @Override public String getUrlName() {
    return "member/thirdPartyBinding";
  }
}
