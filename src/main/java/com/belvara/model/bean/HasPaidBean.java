/*
 * Holds a payment check outcome: an int result, a message and a hasPaid flag.
 */
package com.belvara.model.bean;

public class HasPaidBean {

    private int payResult;
    private String message;
    private boolean hasPaid;

    /**
     * getCode and setCode read and write payResult; the class has no field named code.
     */
    public int getCode() {
        return payResult;
    }

    public void setCode(int payResult) {
        this.payResult = payResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHasPaid() {
        return hasPaid;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }
}
