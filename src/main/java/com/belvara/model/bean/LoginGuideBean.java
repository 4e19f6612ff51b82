package com.belvara.model.bean;

/**
 * A page of the login guide.
 */
public class LoginGuideBean extends MessageBean {
}
