/*
 * Updates notification preferences by PUT, sending five boolean switches as one JSON object that
 * is built when getParams runs.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsRequest extends BaseRequest<OnlyMessageBean> {

  /**
   * Each flag is copied once from the constructor and never changed afterward, so repeated
   * getParams calls yield the same content.
   */
  private boolean notificationGeneral, notificationActivity, notificationMarketing,
      notificationReport, sendSms;

  public NotificationSettingsRequest(
      boolean notificationGeneral, boolean notificationActivity, boolean notificationMarketing,
      boolean notificationReport, boolean sendSms) {
    this.notificationGeneral = notificationGeneral;
    this.notificationActivity = notificationActivity;
    this.notificationMarketing = notificationMarketing;
    this.notificationReport = notificationReport;
    this.sendSms = sendSms;
  }

  @Override protected int getRequestType() {
    return PUT;
  }

  @Override public String getParams() {
    // The values are autoboxed Booleans in an Object map, so Gson writes JSON true/false rather
    // than strings, e.g. "sendSms":false. Key order follows HashMap iteration, not insertion
    // order.
    Map<String, Object> map = new HashMap<>();
    map.put("notificationGeneral", notificationGeneral);
    map.put("notificationActivity", notificationActivity);
    map.put("notificationMarketing", notificationMarketing);
    map.put("notificationReport", notificationReport);
    map.put("sendSms", sendSms);
    return new Gson().toJson(map);
  }

  @Override public String getUrlName() {
    // Targets the same member/config resource that GetConfigRequest reads by GET, written here
    // with a leading slash.
    return "/member/config";
  }
}
