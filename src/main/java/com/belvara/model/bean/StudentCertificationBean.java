package com.belvara.model.bean;

/**
 * Reply of StudentCertificationRequest; no caller reads a member.
 */
public class StudentCertificationBean {
}
