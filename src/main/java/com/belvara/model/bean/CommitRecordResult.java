package com.belvara.model.bean;

/**
 * Reply of LockMessageRequest; no caller reads a member.
 */
public class CommitRecordResult {
}
