package com.belvara.base;

/**
 * Holds an activity for helpers that open screens and dialogs from it, until release().
 */
public class ActivityHolder {

    protected BaseActiviy activity;

    public ActivityHolder(BaseActiviy activity) {
        this.activity = activity;
    }

    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public String getActivityString(int resId) {
        return activity == null ? "" : activity.getString(resId);
    }

    public void release() {
        activity = null;
    }
}
