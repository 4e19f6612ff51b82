package com.belvara.model.bean;

/**
 * Reply of WalletDetailsRequest; no caller reads a member.
 */
public class UserWalletDetailsBean {
}
