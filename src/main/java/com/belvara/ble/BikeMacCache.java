/*
 * Collects a map from bike code to BLE MAC address while a controller scans, so callers can look
 * up a MAC afterwards. startCollecting clears the map, switches the controller to high mode,
 * installs a callback whose only active handler records found bikes, and starts the scan.
 * stopScanning switches back to normal mode and stops the scan. The map is static, so all callers
 * share one set of entries until the next clear or collection.
 */
package com.belvara.ble;

import com.belvara.model.bean.LockRecord;

import java.util.HashMap;

public class BikeMacCache {

    private static HashMap<String, String> cache = new HashMap<>();

    public static String getMac(String bikeId) {
        // Returns null for a code not found since the last clear.
        return cache.get(bikeId);
    }

    public static void clear() {
        cache.clear();
    }

    public static void stopScanning(BleLockController bleLockController) {
        bleLockController.setNormalMode();
        bleLockController.stopScan();
    }

    public static void startCollecting(BleLockController bleLockController) {
        cache.clear();
        bleLockController.setHighMode();
        // Replaces the controller's callback, so a listener set earlier gets no more events until
        // it is set again.
        bleLockController.setCallback(new BleLockController.Callback() {
            @Override
            public void onServiceConnected() {

            }

            @Override
            public void onBikeDetected(String bikeCode, String keySerial, String mac, final String vol) {

            }

            @Override
            public void onBleReady() {

            }

            @Override
            public void onBleLost() {

            }

            @Override
            public void onUnlockSuccess() {

            }

            @Override
            public void onLockRejected(String errMsg) {

            }

            @Override
            public void onLockSuccess() {

            }

            @Override
            public void onLockFailed(String errMsg) {

            }

            @Override
            public void onLockBusy(String errMsg) {

            }

            @Override
            public void onLockDone() {

            }

            @Override
            public void onBikeFound(String bikeCode, String mac) {
                // Keeps the first MAC for a code; later sightings with another MAC are ignored
                // until the next clear.
                if (!cache.containsKey(bikeCode)) {
                    cache.put(bikeCode, mac);
                }
            }

            @Override
            public void onLockUnknownError(String errMsg) {

            }


            @Override
            public void onRecord(LockRecord lockRecord) {

            }
        });
        bleLockController.startScan();
    }
}
