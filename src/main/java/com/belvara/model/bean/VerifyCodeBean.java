package com.belvara.model.bean;

/**
 * Reply of ValidateRegisterSmsRequest; no caller reads a member.
 */
public class VerifyCodeBean {
}
