/*
 * Holds one member's account settings as flat fields. These are int ids for the record, the member
 * and a changeAccountId, four notification switches for general, activity, marketing and report
 * messages, an SMS flag and a long update time. The class has no logic, so every field starts at 0
 * or false and changes only through its own setter.
 */
package com.belvara.model.bean;

/*
关联账号状态（绑定）
 */
public class FbAccountStatusBean {
    private int id;
    private int memberId;
    /**
     * The four notification flags are independent, so setting one never touches the others or
     * sendSms.
     */
    private boolean notificationGeneral;
    private boolean notificationActivity;
    private boolean notificationMarketing;
    private boolean notificationReport;
    private boolean sendSms;
    /**
     * Kept as a long while the ids above are ints, and no unit or time zone is applied by this
     * class.
     */
    private long updatedAt;
    private int changeAccountId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isNotificationGeneral() {
        return notificationGeneral;
    }

    public void setNotificationGeneral(boolean notificationGeneral) {
        this.notificationGeneral = notificationGeneral;
    }

    public boolean isNotificationActivity() {
        return notificationActivity;
    }

    public void setNotificationActivity(boolean notificationActivity) {
        this.notificationActivity = notificationActivity;
    }

    public boolean isNotificationMarketing() {
        return notificationMarketing;
    }

    public void setNotificationMarketing(boolean notificationMarketing) {
        this.notificationMarketing = notificationMarketing;
    }

    public boolean isNotificationReport() {
        return notificationReport;
    }

    public void setNotificationReport(boolean notificationReport) {
        this.notificationReport = notificationReport;
    }

    public boolean isSendSms() {
        return sendSms;
    }

    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getChangeAccountId() {
        return changeAccountId;
    }

    public void setChangeAccountId(int changeAccountId) {
        this.changeAccountId = changeAccountId;
    }
}
