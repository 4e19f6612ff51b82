package com.belvara.lock.control;

import com.belvara.business.home.HomeContract;
import com.belvara.model.bean.LockRecord;

/**
 * Keeps the lock link for the length of a ride: it reconnects, reports the lock's records and
 * drops them once the server has them.
 */
public interface LockController {

    void start(HomeContract.HomeView view, String lockId, boolean fromLock, LockRecordListener listener);

    void reconnectIfNeeded();

    void disconnect();

    void onBluetoothOn();

    void onRideFinished();

    void onLockConfirmed();

    void removeRecord(String tradeNo);

    void onRecordCommitFailed();

    interface LockRecordListener {
        void onRecord(LockRecord record);
    }
}
