package com.belvara.model.bean;

/**
 * Reply of CreditDetailsRequest; no caller reads a member.
 */
public class CreditDetailsBean {
}
