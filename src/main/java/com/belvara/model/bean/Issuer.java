/*
 * Pairs an issuer's id with its name, both plain strings kept exactly as set and null on a new
 * instance.
 */
package com.belvara.model.bean;

/**
 * An iDEAL issuer (bank).
 */
public class Issuer {

    private String issuerId;
    private String name;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
