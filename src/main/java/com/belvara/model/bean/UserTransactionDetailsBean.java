package com.belvara.model.bean;

/**
 * Reply of AccountDetailsRequest; no caller reads a member.
 */
public class UserTransactionDetailsBean {
}
