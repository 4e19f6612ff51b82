/*
 * Callback-based lock operations keyed by lock or order ID: committing and uploading lock records,
 * querying a lock, sending a typed command for an order and cancelling a lock, each answered with
 * its own result bean.
 */
package com.belvara.model;

import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.CommitRecordResult;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.bean.OnlyMessageBean;

public interface LockModel {
    void commitRecord(LockRecord record, ResponseCallback<CommitRecordResult> callback);
    void queryLock(String lockId, ResponseCallback<LockBean> callback);
    void sendLockCommand(String orderId, String lockId, String cmdType, ResponseCallback<LockCmdResult> callback);
    void uploadRecord(LockRecord record, ResponseCallback<OnlyMessageBean> callback);
    void cancelLock(String lockId, ResponseCallback<OnlyMessageBean> callback);
}
