/*
 * Posts to v2/country/voice and parses the reply as SupportVoiceCaptchaCountry.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.SupportVoiceCaptchaCountry;

public class VoiceCaptchaCountryRequest extends BaseRequest<SupportVoiceCaptchaCountry> {
  @Override protected int getRequestType() {
    return POST;
  }

  @Override public String getParams() {
    // The body is the bare text customer, not JSON.
    return "customer";
  }

  @Override public String getUrlName() {
    return "v2/country/voice";
  }

  @Override protected boolean isRepeat() {
    return true;
  }
}
