/*
 * Carries five on/off switches: receiving general, activity, marketing and ride-report
 * notifications, and receiving text messages. Each starts as true and stays true until its setter
 * is called with false; the class has no other logic.
 */
package com.belvara.model.bean;

public class NotificationConfig {

    /**
     * 是否接收通知-普通通知
     */
    private boolean notificationGeneral = true;
    /**
     * 是否接收通知-活动通知
     */
    private boolean notificationActivity = true;
    /**
     * 是否接收通知-营销通知
     */
    private boolean notificationMarketing = true;
    /**
     * 是否接收通知-行车报告
     */
    private boolean notificationReport = true;
    /**
     * 是否接收短信
     */
    private boolean sendSms = true;

    /**
     * A newly built instance returns true from this getter and from every other getter, because
     * all five fields are initialised to true.
     */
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

    /**
     * Setting this to false affects only the text-message switch; the four notification switches
     * are independent of it.
     */
    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }
}
