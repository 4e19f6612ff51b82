/*
 * Plain holder for one delivery order: status, order number, sender and receiver addresses with
 * door numbers, a verify value, a send time string and a long creation time. It has getters,
 * setters and no validation. Some fields have two accessor names: sendTime is reached through both
 * the ScheduledTime and SendTime pairs, and sendforAddress through both setFromeAddress and
 * setSendforAddress, so a write through either name is seen through both.
 */
package com.garvelor.bean;

public class DeliveryOrderBean {
    private int status;
    private String orderNo;
    private String sendforAddress;
    private String sendforVerifyno;
    private String sendTime;
    private String receiverAddress;
    private long createTime;
    private String sendforDoorno;
    private String receiverDoorno;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Reads sendTime. There is no separate scheduled-time field, so setSendTime changes this value
     * too.
     */
    public String getScheduledTime() {
        return sendTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.sendTime = scheduledTime;
    }

    public String getSendforAddress() {
        return sendforAddress;
    }

    /**
     * Writes the same field as setSendforAddress, and the last call made through either name wins.
     */
    public void setFromeAddress(String sendforAddress) {
        this.sendforAddress = sendforAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored as given. No unit or range is checked here.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSendforVerifyno() {
        return sendforVerifyno;
    }

    public void setSendforVerifyno(String sendforVerifyno) {
        this.sendforVerifyno = sendforVerifyno;
    }

    public void setSendforAddress(String sendforAddress) {
        this.sendforAddress = sendforAddress;
    }

    public String getSendforDoorno() {
        return sendforDoorno;
    }

    public void setSendforDoorno(String sendforDoorno) {
        this.sendforDoorno = sendforDoorno;
    }

    public String getReceiverDoorno() {
        return receiverDoorno;
    }

    public void setReceiverDoorno(String receiverDoorno) {
        this.receiverDoorno = receiverDoorno;
    }
}
