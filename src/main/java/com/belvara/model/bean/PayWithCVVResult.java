package com.belvara.model.bean;

/**
 * Reply of AdyenPayRequest: whether the payment is paid.
 */
public class PayWithCVVResult {

    private boolean paid;

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
