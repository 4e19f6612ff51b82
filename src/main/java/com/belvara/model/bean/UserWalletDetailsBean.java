/*
 * Holds one page of a member's wallet statements as a page count and a list of ListBean rows. Each
 * row's statementNo is what a caller passes on to fetch that statement's details. Setters store
 * values as given and getters return them unchanged.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * Reply of WalletDetailsRequest: one page of wallet statements.
 */
public class UserWalletDetailsBean {
    private int pages;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A statement: its number (for AccountDetailsRequest), subject, signed amount and time.
     */
    public static class ListBean {
        /**
         * Used as the key for the follow-up details request, so a row without it cannot be opened.
         */
        private String statementNo;
        private String subject;
        /**
         * Held as a String, so its sign and digits stay exactly as received and a caller must
         * parse the text before doing any arithmetic with it.
         */
        private String amount;
        private String createdAt;

        public String getStatementNo() {
            return statementNo;
        }

        public void setStatementNo(String statementNo) {
            this.statementNo = statementNo;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
