package com.belvara.model.bean;

/**
 * Reply of RefundDepositRequest; no caller reads a member.
 */
public class RefundDepositBean {
}
