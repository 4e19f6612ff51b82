/*
 * Implements LockModel by turning each call into one new request object and running it with
 * excute, passing the caller's ResponseCallback straight through along with the class of the
 * expected response. Nothing is cached or shared between calls, so results, failures and errors
 * reach the caller exactly as the request layer reports them.
 */
package com.belvara.model.impl;

import com.belvara.callback.ResponseCallback;
import com.belvara.request.HistoryLockMessageRequest;
import com.belvara.request.LockMessageRequest;
import com.belvara.request.LockNoRequest;
import com.belvara.request.UnlockFailRequest;
import com.belvara.request.UnlockPassRequest;
import com.belvara.model.LockModel;
import com.belvara.model.bean.CommitRecordResult;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.bean.OnlyMessageBean;

/**
 * Concrete Repository.
 * LockRepository
 */

public class LockRepository implements LockModel {

  @Override public void queryLock(String lockNo, ResponseCallback<LockBean> callback) {
    new LockNoRequest(lockNo).excute(callback, LockBean.class);
  }

  /**
   * commitRecord and uploadRecord take the same LockRecord but use different requests and response
   * types.
   */
  @Override public void commitRecord(LockRecord record, ResponseCallback<CommitRecordResult> callback) {
    new LockMessageRequest(record).excute(callback, CommitRecordResult.class);
  }

  @Override public void uploadRecord(LockRecord record, ResponseCallback<OnlyMessageBean> callback) {
    new HistoryLockMessageRequest(record).excute(callback, OnlyMessageBean.class);
  }

  @Override public void sendLockCommand(String bileId, String mac, String unlockCode, ResponseCallback<LockCmdResult> callback) {
    new UnlockPassRequest(bileId, unlockCode).excute(callback, LockCmdResult.class);
  }

  @Override public void cancelLock(String bikeNo, ResponseCallback<OnlyMessageBean> callback) {
    new UnlockFailRequest(bikeNo).excute(callback, OnlyMessageBean.class);
  }
}
