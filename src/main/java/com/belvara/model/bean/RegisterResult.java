package com.belvara.model.bean;

/**
 * Reply of RegisterRequest; no caller reads a member.
 */
public class RegisterResult {
}
