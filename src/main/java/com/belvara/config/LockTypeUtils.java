package com.belvara.config;

import com.belvara.lock.control.BleRideLockController;
import com.belvara.lock.control.LockController;

/**
 * Which lock types the app can drive.
 */
public final class LockTypeUtils {

    /** The Bluetooth smart lock (com.galtavia.smartlocker.ble). */
    public static final int LOCK_TYPE_BLE = 1;

    private LockTypeUtils() {
    }

    public static boolean isSupportedType(int lockType) {
        return lockType == LOCK_TYPE_BLE;
    }

    /** The ride-time controller for a lock type, or null when the app has none for it. */
    public static LockController createController(int lockType) {
        return lockType == LOCK_TYPE_BLE ? new BleRideLockController() : null;
    }
}
