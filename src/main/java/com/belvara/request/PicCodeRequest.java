/*
 * Requests an image verification code by GET with no parameters, parsing the reply as LoginBean.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LoginBean;

/**
 * 获取图片验证码
 */
public class PicCodeRequest extends BaseRequest<LoginBean> {
  @Override public int getRequestType() {
    return GET;
  }

  @Override public String getParams() {
    return "";
  }

  @Override public String getUrlName() {
    return "pic/code";
  }
}
