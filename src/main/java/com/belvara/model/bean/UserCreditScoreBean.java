/*
 * Holds one page of a member's credit-score history: a page count and a list of ListBean entries,
 * each a signed amount with its time and subject. Every field is filled through its setter and
 * read back unchanged, with no checks.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * One page of credit-score changes.
 */
public class UserCreditScoreBean {

    /**
     * Page count carried with this page; nothing here checks it against the size of list, and list
     * stays null until setList is called.
     */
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
     * A credit change: amount (signed), createdAt (epoch ms as text) and subject.
     */
    public static class ListBean {

        private int amount;
        /**
         * Kept as text, so a reader must parse it as a number before formatting it as a date.
         */
        private String createdAt;
        private String subject;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
