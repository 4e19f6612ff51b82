package com.belvara.lock.control;

import android.os.Handler;
import android.os.Looper;

import com.belvara.ble.BleLockClient;
import com.belvara.ble.BleLockController;
import com.belvara.business.home.HomeContract;
import com.belvara.model.bean.LockRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * The ride's link to a Bluetooth lock through BleLockClient: finds and connects the lock, hands each
 * of its records over once (again after the lock reports it was closed), and deletes a record on
 * the lock once the server has it. The link is released when the ride ends.
 */
public class BleRideLockController implements LockController, BleLockController.Callback {

    /** Records whose commit failed are read again after this delay. */
    static final long RETRY_DELAY = 10000;

    private final BleLockController client = BleLockClient.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // trade numbers handed to the listener and not yet removed
    private final Set<String> pending = new HashSet<>();
    private String lockId;
    private String lockMac;
    private LockRecordListener listener;
    private boolean active;
    private boolean connected;

    private final Runnable readRecords = new Runnable() {
        @Override
        public void run() {
            if (active && connected) {
                client.getLockRecord();
            }
        }
    };

    @Override
    public void start(HomeContract.HomeView view, String lockId, boolean fromLock, LockRecordListener listener) {
        this.lockId = lockId;
        this.listener = listener;
        active = true;
        connect();
    }

    private void connect() {
        client.setCallback(this);
        if (!client.isBleSupported() || !client.isBluetoothEnabled()) {
            return;
        }
        if (lockMac != null) {
            client.connect(lockMac);
        } else if (!client.isScanning()) {
            client.startScan();
        }
    }

    @Override
    public void reconnectIfNeeded() {
        if (active && !connected) {
            connect();
        }
    }

    @Override
    public void disconnect() {
        handler.removeCallbacks(readRecords);
        connected = false;
        client.disconnect();
    }

    @Override
    public void onBluetoothOn() {
        reconnectIfNeeded();
    }

    @Override
    public void onRideFinished() {
        if (active) {
            active = false;
            pending.clear();
            client.setCallback(null);
            disconnect();
            client.setNormalMode();
        }
    }

    @Override
    public void onLockConfirmed() {
        onRideFinished();
    }

    @Override
    public void removeRecord(String tradeNo) {
        pending.remove(tradeNo);
        client.deleteLockRecord(tradeNo);
    }

    @Override
    public void onRecordCommitFailed() {
        pending.clear();
        handler.removeCallbacks(readRecords);
        handler.postDelayed(readRecords, RETRY_DELAY);
    }

    // BleLockController.Callback

    @Override
    public void onServiceConnected() {
        reconnectIfNeeded();
    }

    @Override
    public void onBikeFound(String bikeCode, String mac) {
        if (active && !connected && bikeCode.equals(lockId)) {
            lockMac = mac;
            client.stopScan();
            client.connect(mac);
        }
    }

    @Override
    public void onBleReady() {
        connected = true;
        client.getLockRecord();
    }

    @Override
    public void onBleLost() {
        connected = false;
    }

    @Override
    public void onRecord(LockRecord record) {
        if (active && listener != null && pending.add(record.getBikeTradeNo())) {
            listener.onRecord(record);
        }
    }

    /** The rider closed the lock: its closing record is read at once. */
    @Override
    public void onLockDone() {
        readRecords.run();
    }

    @Override
    public void onBikeDetected(String bikeCode, String keySerial, String mac, String vol) {
    }

    @Override
    public void onUnlockSuccess() {
    }

    @Override
    public void onLockSuccess() {
    }

    @Override
    public void onLockRejected(String errMsg) {
    }

    @Override
    public void onLockFailed(String errMsg) {
    }

    @Override
    public void onLockBusy(String errMsg) {
    }

    @Override
    public void onLockUnknownError(String errMsg) {
    }
}
