/*
 * Defines the lock operations a client issues and the events it reports back through one Callback.
 * Callers register a Callback with setCallback and then drive scanning, connection, unlock and
 * record commands. Results come back later as Callback events, not as return values; the three
 * boolean queries are the exception.
 */
package com.belvara.ble;

import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;

/**
 * 车锁控制
 */
public interface BleLockController {

    /**
     * 注册回调
     */
    void setCallback(Callback callback);

    /**
     * 设备是否支持 ble
     */
    boolean isBleSupported();

    /**
     * 蓝牙是否打开
     */
    boolean isBluetoothEnabled();

    /**
     * 是否正在扫描中
     */
    boolean isScanning();

    /**
     * 开始扫描
     */
    void startScan();

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 开始连接
     */
    void connect(String mac);

    /**
     * 断开连接
     */
    void disconnect();


    /**
     * 当前状态
     */
    void getLockStatus(double latitude, double longitude);

    /**
     * 执行锁命令
     */
    void unlock(LockCmdResult lockCmdResult, String accountId);

    /**
     * 获取车锁的开锁记录
     */
    void getLockRecord();

    /**
     * 删除单条车锁开锁记录
     */
    void deleteLockRecord(String recordId);

    /**
     * 切成高频模式
     */
    void setHighMode();

    /**
     * 切成低频模式
     */
    void setNormalMode();


    /**
     * In BleLockClient every event is posted to the main thread, and onBikeFound gets a code with
     * its prefix removed, cut to nine characters.
     */
    interface Callback {
        void onServiceConnected();

        void onBikeDetected(String bikeCode, String keySerial, String mac, String vol);

        void onBleReady();

        void onBleLost();

        void onUnlockSuccess();

        /**
         * 开锁请求被拒绝
         */
        void onLockRejected(String errMsg);

        void onLockSuccess();


        void onLockFailed(String errMsg);

        void onLockBusy(String errMsg);

        void onLockDone();

        void onBikeFound(String bikeCode, String mac);

        void onLockUnknownError(String errMsg);

        void onRecord(LockRecord lockRecord);

    }
}
