/*
 * Plain holder for two int values with getters, setters and no validation. Both start at 0 until
 * set, and the frozen state is an int rather than a boolean, so callers compare it as a number.
 */
package com.garvelor.bean;

public class CancelOrderResult {
    private int deliveryFrozenState;  //是否冻结
    private int reduceCredit; //司机减的信用积分

    public int getDeliveryFrozenState() {
        return deliveryFrozenState;
    }

    public void setDeliveryFrozenState(int deliveryFrozenState) {
        this.deliveryFrozenState = deliveryFrozenState;
    }

    public int getReduceCredit() {
        return reduceCredit;
    }

    public void setReduceCredit(int reduceCredit) {
        this.reduceCredit = reduceCredit;
    }
}
