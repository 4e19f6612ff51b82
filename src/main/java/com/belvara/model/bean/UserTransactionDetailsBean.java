package com.belvara.model.bean;

import java.util.List;

/**
 * Reply of AccountDetailsRequest: the statement's type and its rows, each [label, amount,
 * optional base fare] (TransactionDetailsAdapter).
 */
public class UserTransactionDetailsBean {
    private String type;
    private List<List<String>> details;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<List<String>> getDetails() {
        return details;
    }

    public void setDetails(List<List<String>> details) {
        this.details = details;
    }
}
