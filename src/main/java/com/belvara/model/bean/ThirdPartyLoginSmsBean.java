package com.belvara.model.bean;

/**
 * Reply of ThirdPartyValidateSmsRequest; no caller reads a member.
 */
public class ThirdPartyLoginSmsBean {
}
