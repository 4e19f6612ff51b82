package com.belvara.model.bean;

import java.util.List;

/**
 * The iDEAL issuers of a pay method (IssuerListRequest).
 */
public class SupportIssuerBean {

    private List<Issuer> issuers;

    public List<Issuer> getIssuers() {
        return issuers;
    }

    public void setIssuers(List<Issuer> issuers) {
        this.issuers = issuers;
    }
}
