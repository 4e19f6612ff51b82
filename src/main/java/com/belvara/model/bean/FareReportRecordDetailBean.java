package com.belvara.model.bean;

/**
 * Reply of BikeFaultDetailRequest; no caller reads a member.
 */
public class FareReportRecordDetailBean {
}
