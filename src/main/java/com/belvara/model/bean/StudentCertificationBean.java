package com.belvara.model.bean;

/**
 * Reply of StudentCertificationRequest: status 0 none, 1 waiting, 2 certified, 3 refused.
 */
public class StudentCertificationBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
