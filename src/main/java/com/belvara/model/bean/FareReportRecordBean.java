package com.belvara.model.bean;

/**
 * One element of FareReportRecordListBean; no caller reads a member.
 */
public class FareReportRecordBean {
}
