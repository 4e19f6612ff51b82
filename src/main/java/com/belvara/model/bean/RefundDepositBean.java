package com.belvara.model.bean;

/**
 * Reply of RefundDepositRequest: the refunded amount and the server's message.
 */
public class RefundDepositBean {
    private String amount;
    private String message;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
