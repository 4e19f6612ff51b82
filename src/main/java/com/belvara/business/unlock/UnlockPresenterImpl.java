/*
 * Runs one unlock attempt for a bike. startUnlock queries the lock from the repository; if the
 * lock type is supported and the bike is not faulty, startBleScan installs a callback on the
 * shared Bluetooth client and either connects to a cached MAC or scans for the lock by name.
 * Bluetooth events then read the lock's stored record, request the lock status, and, on
 * onBikeDetected, fetch an unlock command from the server and write it to the lock, resending it
 * up to three times on rejection or unknown errors. onUnlockFailed and onUnlockSuccess both detach
 * the callback, restore normal mode and report other lock names seen while scanning.
 */
package com.belvara.business.unlock;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.ble.BikeMacCache;
import com.belvara.ble.BleLockClient;
import com.belvara.ble.BleLockController;
import com.belvara.config.LockTypeUtils;
import com.belvara.model.LockModel;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.impl.CurrentLocationProvider;
import com.belvara.model.impl.LockRepository;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.BikeUnlockFailRequest;
import com.belvara.request.NearbyBikeLocationsRequest;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.EventTracker;
import com.belvara.utils.Logger;

import java.util.ArrayList;

public class UnlockPresenterImpl implements UnlockContract.UnlockPresenter {

    private UnlockContract.UnlockView view;
    private String bikeId;
    private String lockId;
    private LockBean lockBean;
    private LockModel lockService;
    private BleLockController bleClient;
    private int unlockType;
    /**
     * Set once the server has returned an unlock command; onDestroy then asks the server to cancel
     * the lock for bikeId.
     */
    private boolean hasCmdResult;
    /**
     * Last command received from the server, resent by retryCommand; set to null on failure so no
     * further resend can happen.
     */
    private LockCmdResult lastCmdResult;
    private AppPreferences deviceManager;
    /**
     * Number of resends of lastCmdResult so far; reset to 0 each time a new command arrives and
     * capped at 3 by retryCommand.
     */
    private int retryCount = 0;
    /**
     * Distinct names of other locks seen during the scan, sent together with the current position
     * by reportNearbyLocks.
     */
    private ArrayList<String> nearbyLockNames;
    /**
     * Set when a supported lock is found, so that only the first onLockSuccess afterwards requests
     * the lock status.
     */
    private boolean bleConnectPending;
    /**
     * Set in onBleReady; onBleTimeout reports a failure only while this is still false.
     */
    private boolean connected;
    /**
     * Guards onUnlockFailed so that the error screen and the cleanup run at most once per
     * presenter, even when several callbacks fail.
     */
    private boolean finished;

    /**
     * Puts the shared Bluetooth client into a known idle state first: any running scan is stopped
     * and any link dropped, then high mode is set. High mode stays on until success, failure or
     * onDestroy calls setNormalMode.
     */
    public UnlockPresenterImpl(UnlockContract.UnlockView view, int unlockType) {
        this.view = view;
        this.unlockType = unlockType;
        this.bleClient = BleLockClient.getInstance();
        if (bleClient.isScanning()) {
            bleClient.stopScan();
        }
        bleClient.disconnect();
        bleClient.setHighMode();
        deviceManager = AppPreferences.getInstance(BelvaRaApp.getInstance());
        lockService = new LockRepository();
        nearbyLockNames = new ArrayList<>();

        // Stops the MAC cache's own scanning on the same client; connectOrScan still looks up MACs
        // held in that cache.
        BikeMacCache.stopScanning(BleLockClient.getInstance());
    }

    @Override
    public void startUnlock(String bikeId) {
        EventTracker.markStartTime();
        this.bikeId = bikeId;
        fetchLockInfo();
    }

    private void fetchLockInfo() {
        lockService.queryLock(bikeId, new ResponseCallback<LockBean>() {
            @Override
            public void onSuccess(LockBean lockBean) {
                // Only supported lock types go on. lockBean and lockId are stored before the fault
                // check, so they are already in place for later calls such as retryScan.
                if (LockTypeUtils.isSupportedType(lockBean.getLockType())) {
                    bleConnectPending = true;
                    UnlockPresenterImpl.this.lockBean = lockBean;
                    UnlockPresenterImpl.this.lockId = lockBean.getLockId();
                    Logger.logError("DevUserBLE", "startBle");
                    if (lockBean.isFaultBike()) {
                        view.showFaultBike();
                    } else {
                        startBleScan();
                    }
                } else {
                    onUnsupportedLock();
                }
            }

            @Override
            public void onFailure() {
                // A failure that carries no server message falls back to the generic
                // unlock-failure text, while onError below passes the server's message through.
                onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_failure_content));
            }

            @Override
            public void onError(int code, String message) {
                onUnlockFailed(message);
            }
        });
    }

    @Override
    public void connectBle() {
        connectOrScan();
    }

    @Override
    public void onBleTimeout() {
        // Counts as a failure only if onBleReady never fired. unlockType 2 logs the Bikenum event,
        // and any other value logs the Qrcode event.
        if (!connected) {
            if (unlockType == 2) {
                EventTracker.logEvent("Bikenum_buletoothfail");
            } else {
                EventTracker.logEvent("Qrcode_buletoothfail");
            }
            // The failure report is issued before onUnlockFailed shows the error and releases the
            // client.
            new BikeUnlockFailRequest(7, bikeId, lockId,
                    "").excute(null, OnlyMessageBean.class);
            onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_connect_fail));
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // The server-side lock is cancelled only when a command was received and bikeId is not
        // empty. Clearing the callback detaches this presenter from the shared client before
        // scanning stops and normal mode returns.
        bleClient.disconnect();
        if (hasCmdResult && !TextUtils.isEmpty(bikeId)) {
            lockService.cancelLock(bikeId, null);
        }
        lockBean = null;
        bleClient.setCallback(null);
        bleClient.stopScan();
        bleClient.setNormalMode();
        reportNearbyLocks();
    }

    @Override
    public void retryScan() {
        startBleScan();
    }

    /**
     * Installs this presenter's callback first, then starts connecting only if BLE is supported,
     * Bluetooth is on and no scan is already running. With Bluetooth off the view is asked to
     * prompt instead; with BLE unsupported nothing further happens.
     */
    private void startBleScan() {
        bleClient.setCallback(new BleLockController.Callback() {
            @Override
            public void onServiceConnected() {

            }

            @Override
            public void onBikeFound(String lockName, String lockMac) {

                if (lockBean != null) {
                    Logger.logError("lockName = " + lockBean.getLockId() + "  name = " + lockName);
                } else {
                    Logger.logError("lockbean is null ");
                }

                // A scanned lock matches only when its name equals the server's lock id. For
                // example, with lock id "A1", a device named "A1" is connected, while one named
                // "B7" is added once to nearbyLockNames.
                if (lockBean != null && lockBean.getLockId().equals(lockName)) {
                    lockId = lockBean.getLockId();
                    Logger.logError("startConnect---");
                    bleClient.connect(lockMac);
                } else {
                    // 记录附近扫描到的其他车锁，稍后上报
                    if (!nearbyLockNames.contains(lockName)) {
                        nearbyLockNames.add(lockName);
                    }
                }
            }

            @Override
            public void onBleReady() {
                // Marks the link as up, which keeps onBleTimeout from failing, then asks the lock
                // for its stored record; records that reach onRecord go to reportRecord.
                connected = true;
                bleClient.getLockRecord();
            }

            @Override
            public void onBleLost() {

            }

            @Override
            public void onUnlockSuccess() {
                // A retry-success event is logged only when at least one resend happened.
                if (retryCount > 0) {
                    EventTracker.logRetryEvent(BelvaRaApp.getInstance(), "retry_success_unlock", retryCount);
                }
                // Clears the locking flag and detaches from the client before handing the lock,
                // stamped with bikeId, to the view; lockBean is dropped only after the view has
                // received it.
                deviceManager.setLocking(false);
                bleClient.setCallback(null);
                bleClient.setNormalMode();
                lockBean.setBikeId(bikeId);
                view.onUnlockSuccess(lockBean);
                lockBean = null;
                reportNearbyLocks();
            }

            @Override
            public void onLockRejected(String statusCode) {
                // A rejection first resends the last command. Only when no command is held or all
                // three resends are used up does it cancel the lock on the server, clear the
                // locking flag and report the failure with the lock's status code.
                if (!retryCommand()) {
                    lockService.cancelLock(bikeId, null);
                    deviceManager.setLocking(false);
                    new BikeUnlockFailRequest(8, bikeId, lockId,
                            statusCode).excute(null, OnlyMessageBean.class);
                    onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_failure_content));
                }
            }

            @Override
            public void onBikeDetected(String name, String lockNo, String lockMac, String deviceMac) {
                // The detected lock number and lock MAC are sent to the server to obtain an unlock
                // command; the name and device MAC are not used.
                sendUnlockCommand(lockNo, lockMac);
            }

            @Override
            public void onLockBusy(String message) {
                // A busy lock fails at once, with no resend, and the lock's message goes into the
                // failure report.
                new BikeUnlockFailRequest(8, bikeId, lockId,
                        message).excute(null, OnlyMessageBean.class);
                onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_failure_content));
            }

            @Override
            public void onRecord(LockRecord record) {
                reportRecord(record);
            }

            @Override
            public void onLockSuccess() {
                // The flag set in fetchLockInfo is cleared here, so only the first lock success
                // requests the status, passing the app's stored coordinates.
                if (bleConnectPending) {
                    bleConnectPending = false;
                    bleClient.getLockStatus(AppConfig.getLatitude(), AppConfig.getLongitude());
                }
            }

            @Override
            public void onLockFailed(String statusCode) {

            }

            @Override
            public void onLockUnknownError(String errorMsg) {
                // Follows the same resend-then-fail path as onLockRejected, but reports the error
                // text instead of a status code.
                if (!retryCommand()) {
                    lockService.cancelLock(bikeId, null);
                    new BikeUnlockFailRequest(8, bikeId, lockId, errorMsg)
                            .excute(null, OnlyMessageBean.class);
                    onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_failure_content));
                    deviceManager.setLocking(false);
                }
            }


            @Override
            public void onLockDone() {

            }
        });

        if (bleClient.isBleSupported()) {
            if (bleClient.isBluetoothEnabled()) {
                if (!bleClient.isScanning()) {
                    connectOrScan();
                }
            } else {
                view.showBluetoothDisabled();
            }
        }
    }

    /**
     * Connects directly when the cache holds a MAC for the lock id; otherwise it starts a scan
     * whose matches arrive in onBikeFound. It does nothing when lockBean is null, for example
     * after success or failure has cleared it.
     */
    private void connectOrScan() {
        if (lockBean != null) {
            String lockMac = BikeMacCache.getMac(lockBean.getLockId());
            if (lockMac != null) {
                Logger.logError("已扫描到，直接连接");
                bleClient.connect(lockMac);
            } else {
                Logger.logError("未扫描到，开始扫描");
                bleClient.startScan();
            }
            BikeMacCache.clear();
        }
    }

    /**
     * Sends only when at least one name was collected and a current position is known. The list is
     * never cleared, so each call sends every name gathered so far.
     */
    private void reportNearbyLocks() {
        LatLng currentLoc = CurrentLocationProvider.getCurrentLatLng();
        if (currentLoc != null && nearbyLockNames.size() > 0) {
            new NearbyBikeLocationsRequest(nearbyLockNames, currentLoc.latitude, currentLoc.longitude)
                    .excute(null, OnlyMessageBean.class);
        }
    }

    /**
     * Records marked as ignorable are deleted from the lock without being uploaded; other records
     * are deleted only after the server accepts the upload. An upload error with any code other
     * than -2 is also reported, and every upload error ends the attempt through onUnlockFailed,
     * while onFailure leaves the record on the lock.
     */
    private void reportRecord(final LockRecord record) {
        if (record.shouldIgnored()) {
            bleClient.deleteLockRecord(record.getBikeTradeNo());
        } else {
            lockService.uploadRecord(record, new ResponseCallback<OnlyMessageBean>() {
                @Override
                public void onSuccess(OnlyMessageBean data) {
                    bleClient.deleteLockRecord(record.getBikeTradeNo());
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(int code, String message) {
                    if (code != -2) {
                        new BikeUnlockFailRequest(9, bikeId, lockId, message)
                                .excute(null, OnlyMessageBean.class);
                    }
                    onUnlockFailed(message);
                }
            });
        }
    }

    /**
     * Single exit for failures. The first call drops the lock and the command, shows the error
     * with code -1 and returns the shared client to idle normal mode; later calls do nothing
     * because finished is already set.
     */
    private void onUnlockFailed(String message) {
        if (!finished) {
            finished = true;
            lockBean = null;
            lastCmdResult = null;
            view.showError(message, -1);
            bleClient.setCallback(null);
            bleClient.disconnect();
            bleClient.stopScan();
            bleClient.setNormalMode();
            reportNearbyLocks();
        }
    }

    /**
     * Performs the same cleanup as onUnlockFailed but shows the unsupported-lock screen; setting
     * finished means a later failure shows no second error.
     */
    private void onUnsupportedLock() {
        finished = true;
        lockBean = null;
        lastCmdResult = null;
        view.showUnsupportedLock();
        bleClient.setCallback(null);
        bleClient.disconnect();
        bleClient.stopScan();
        bleClient.setNormalMode();
        reportNearbyLocks();
    }

    // 重发上次的开锁指令，最多重试3次
    private boolean retryCommand() {
        // retryCount counts resends. For example, with retryCount at 2 one more resend goes out
        // and the count becomes 3, after which every call returns false and the caller fails.
        if (lastCmdResult != null && retryCount < 3) {
            retryCount++;
            bleClient.unlock(lastCmdResult,
                    "" + AppPreferences.getInstance(BelvaRaApp.getInstance()).getMemberId());
            return true;
        }
        return false;
    }

    /**
     * On success the command is stored for resends, retryCount is reset and the locking flag is
     * set before the command is written to the lock together with the member id as a string. A
     * server error shows the server's own message and code and drops the link, while onFailure
     * takes the generic onUnlockFailed path.
     */
    private void sendUnlockCommand(final String lockNo, final String lockMac) {
        lockService.sendLockCommand(lockNo, lockMac, bikeId,
                new ResponseCallback<LockCmdResult>() {
                    @Override
                    public void onSuccess(LockCmdResult cmdResult) {
                        hasCmdResult = true;
                        deviceManager.setLocking(true);
                        retryCount = 0;
                        lastCmdResult = cmdResult;
                        bleClient.unlock(cmdResult,
                                "" + AppPreferences.getInstance(BelvaRaApp.getInstance()).getMemberId());
                    }

                    @Override
                    public void onFailure() {
                        onUnlockFailed(BelvaRaApp.getInstance().getResources().getString(R.string.error_unlock_failure_content));
                    }

                    @Override
                    public void onError(int code, String message) {
                        lockBean = null;
                        view.showError(message, code);
                        bleClient.setCallback(null);
                        bleClient.disconnect();
                        bleClient.stopScan();
                    }
                });
    }


}
