/*
 * Binds to a BLE lock service and adapts its remote interface to the BleLockController contract,
 * as a lazily created singleton. bind must come first: it starts the binding and creates the
 * main-thread Handler that the remote callbacks post listener events through. onServiceConnected
 * then stores the remote interface and registers the callback. Remote events may arrive off the
 * main thread; they are filtered or mapped and then re-posted to the main looper, where the single
 * listener receives them. Most controller calls are forwarded to a remote method and skipped while
 * no service is connected, and remote exceptions are caught and logged rather than thrown.
 */
package com.belvara.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.belvara.BelvaRaApp;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;
import com.belvara.utils.Logger;
import com.galtavia.smartlocker.ble.BleService;
import com.galtavia.smartlocker.ble.remote.IRemoteService;
import com.galtavia.smartlocker.ble.remote.RemoteCallback;

public class BleLockClient implements BleLockController {
    private static BleLockClient instance;
    private static String TAG = "BelvaRaDebug";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; nearly every method checks
     * it before calling.
     */
    private IRemoteService bleService;
    private Callback listener;
    /**
     * Latest status from onBleStatus, re-read by the delayed ready Runnable.
     */
    private boolean bleReady;
    /**
     * Set when startScan has to rebind; onServiceConnected consumes it by calling disconnect and
     * then startScan.
     */
    private boolean scanPending;
    private String bleStatusData;
    /**
     * True after bind and false after unbind; startScan only rebinds while it is true.
     */
    private boolean bound;
    /**
     * Blocks a second connect. It is cleared by any status report or command error, by disconnect,
     * or when connect itself throws.
     */
    private boolean connecting;
    /**
     * Main-looper handler created in bind; every listener event is posted through it.
     */
    private Handler mainHandler;


    private BleLockClient() {
    }

    /**
     * Returns the one shared client, creating it on the first call.
     */
    public static BleLockClient getInstance() {
        if (instance == null) {
            instance = new BleLockClient();
        }
        return instance;
    }

    /**
     * Each posted Runnable checks listener again because setCallback may change it between posting
     * and running.
     */
    RemoteCallback.Stub remoteCallback = new RemoteCallback.Stub() {
        @Override
        public void onBikeScanned(final String code, final String mac, int level) throws RemoteException {
            // Only codes with one of the two prefixes are reported; null and any other code are
            // dropped.
            if (code != null && (code.startsWith("bike:") || code.startsWith("SGBK:"))) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Strips the prefix, trims, and keeps at most nine characters: "bike:
                            // 1234567890AB" becomes "1234567890AB" and then "123456789". Shorter
                            // codes are left whole.
                            String bikeCode = code;
                            if (code.startsWith("bike:")) {
                                bikeCode = code.replaceFirst("bike:", "").trim();
                            }
                            if (code.startsWith("SGBK:")) {
                                bikeCode = code.replaceFirst("SGBK:", "").trim();
                            }
                            if (bikeCode.length()>9){
                                bikeCode = bikeCode.substring(0,9);
                            }
                            if (listener != null) {
                                listener.onBikeFound(bikeCode, mac);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBleStatus(boolean status, String data) throws RemoteException {
            Logger.logError(TAG, "bleStatus :" + status);
            // Written before the post so that a later false status makes the delayed ready
            // Runnable skip its event.
            bleReady = status;
            if (status){
                bleStatusData = data;
                // onBleReady is delayed by 900 ms, but onBleLost is posted at once. If the link
                // drops within that window, onBleReady is skipped because bleReady is false.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && bleReady) {
                            listener.onBleReady();
                        }
                    }
                }, 900);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBleLost();
                        }
                    }
                });
            }
            // Any status report ends a pending connect, so connect accepts a new call.
            connecting = false;
        }

        @Override
        public void onCmdError(final int code, final String msg) throws RemoteException {
            Logger.logError(TAG, "bleCmdError :" + code + " msg:" + msg);
            // An error also ends a pending connect.
            connecting = false;
            // Listener is checked before posting as well, so events that arrive with no listener
            // are dropped, not kept for later.
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Maps error codes: 0x41 to busy, 0x42 to rejected, 0x46 to failed,
                            // and any other code to unknown, each passing the service's message.
                            switch (code) {
                                case 0x41:
                                    listener.onLockBusy(msg);
                                    break;
                                case 0x42:
                                    listener.onLockRejected(msg);
                                    break;
                                case 0x46:
                                    listener.onLockFailed(msg);
                                    break;
                                default:
                                    listener.onLockUnknownError(msg);
                                    break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBikeInfo(final String keySerial, final String bikeCode, final String mac, final String vol) throws RemoteException {
            Logger.logError(TAG, "bleGetBike  keySerial:" + bikeCode + " mac:" + mac + "  vol:" + vol);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The service gives keySerial first; the listener takes bikeCode
                            // first, so the arguments are reordered here.
                            listener.onBikeDetected(bikeCode, keySerial, mac, vol);
                        }
                    }
                });
            }
        }

        @Override
        public void onLockRecord(String record, String value2, String value3, String value4, String value5, String value6, String value7, String value8) throws RemoteException {
            Logger.logError(TAG, "bleGetRecord");
            if (listener != null && mainHandler != null){
                // The record is built on the calling thread, so the posted Runnable delivers one
                // fixed object.
                final LockRecord mLockRecord = new LockRecord(record, value2, value3, value4, value5, value6, value7, value8);
                Logger.logError(TAG, "当前记录：" + mLockRecord);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecord(mLockRecord);
                        }
                    }
                });
            }
        }

        // Extended events are ignored.
        @Override
        public void onExtendedEvent(String value1, String value2, String value3, String value4, int value5, String value6, String value7) throws RemoteException {
        }

        @Override
        public void onCmdReply(final int code) throws RemoteException {
            Logger.logError(TAG, "bleCmdReply :" + code);
            if (listener != null) {
                // Reply codes: 0x42 is unlock success, 0x46 is lock success and 0x50 is lock done.
                // Any other reply becomes an unknown error with an empty message. Through
                // onCmdError, 0x42 and 0x46 mean rejected and failed instead.
                if (code == 0x42) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUnlockSuccess();
                            }
                        }
                    });
                } else if (code == 0x46) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLockSuccess();
                            }
                        }
                    });
                } else if (code == 0x50) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLockDone();
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLockUnknownError("");
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Each call issues a new bind request and creates a new Handler; BIND_AUTO_CREATE starts the
     * service if needed.
     */
    public void bind(Context context) {
        context.bindService(new Intent(context, BleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.logError(TAG, "bindService");
        mainHandler = new Handler(Looper.getMainLooper());
        bound = true;
    }

    @Override
    public void setCallback(Callback callback) {
        this.listener = callback;
    }

    /**
     * Unregisters the callback first so the service stops calling back, then unbinds. An exception
     * from unbindService is printed and ignored.
     */
    public void unbind(Context context) {
        try {
            if (bleService != null && remoteCallback != null)
                bleService.unregisterCallback(remoteCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (serviceConnection != null) {
            bound = false;
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's isConnected value, or false with no service or on a remote error.
     */
    @Override
    public boolean isBleSupported() {
        boolean result = false;
        if (bleService != null) {
            try {
                result = bleService.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the service's isRunning value, or false with no service or on a remote error.
     */
    @Override
    public boolean isBluetoothEnabled() {
        boolean result = false;
        if (bleService != null) {
            try {
                result = bleService.isRunning();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Asks the user to turn Bluetooth on; the answer returns to the activity's onActivityResult
     * with request code 2001.
     */
    public void requestBluetoothEnable(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, 2001);
    }


    /**
     * Returns the service's isReady value, or false with no service; startScan uses the same check
     * to refuse a second scan.
     */
    @Override
    public boolean isScanning() {
        boolean result = false;
        if (bleService != null) {
            try {
                result = bleService.isReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * With no service, rebinds through the application instance if bind was called before, and
     * defers the scan through scanPending; otherwise it only logs. With a service, a ready service
     * is left alone; else reset and then stopScan are sent, in that order.
     */
    @Override
    public void startScan() {
        Logger.logError("startScan");
        if (bleService == null) {
            if (bound) {
                // rebind and start scanning once the service is connected again
                scanPending = true;
                bind(BelvaRaApp.getInstance());
            }
            Logger.logError("startScan failure : service is not connected");
        } else {
            try {
                if (bleService.isReady())
                    Logger.logError("startScan failure : service is scanning");
                else {
                    bleService.reset();
                    bleService.stopScan();
                }
            } catch (RemoteException e) {
                Logger.logError("startScan failure : RemoteException --" + e.toString());
                e.printStackTrace();
            }
        }
    }



    /**
     * Sends reset to the service; a NullPointerException is caught as well as a RemoteException.
     */
    @Override
    public void stopScan() {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "stopScan");
                bleService.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                Logger.logError(e.toString());
            }
        }
    }

    /**
     * Ignored while a previous connect is pending. Without a service the call is dropped and
     * connecting is left unchanged.
     */
    @Override
    public void connect(String mac) {
        if (bleService != null) {
            if (connecting)
                Logger.logError("connect failure : service is connecting");
            else
                try {
                    Logger.logError("connect");
                    connecting = true;
                    bleService.connect(mac);
                } catch (RemoteException e) {
                    connecting = false;
                    e.printStackTrace();
                }
        }
    }

    /**
     * Sends the service's unlock call and clears connecting so that a new connect is accepted; if
     * the call throws, connecting stays set.
     */
    @Override
    public void disconnect() {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "disconnect");
                bleService.unlock();
                connecting = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                Logger.logError(e.toString());
            }
        }
    }

    /**
     * Passes the coordinates to setLocation; nothing is returned here.
     */
    @Override
    public void getLockStatus(double latitude, double longitude) {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "getLockStatus");
                bleService.setLocation(latitude, longitude);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unlock(LockCmdResult lockCmdResult, String accountId) {
        if (bleService != null) {
            try {
                Logger.logError(TAG,"unlock --- accountId = " + accountId);
                Logger.logError(TAG,"unlock --- lockCmdResult = " + lockCmdResult);
                // Server time in milliseconds is sent as whole seconds cast to int, so 12345678
                // becomes 12345.
                bleService.sendRequest(accountId, (int) (lockCmdResult.getServerTime() / 1000L), lockCmdResult.getKeys(), lockCmdResult.getEncryptionKey());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends open to the service; a NullPointerException is caught as well as a RemoteException.
     */
    @Override
    public void getLockRecord() {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "getLockRecord");
                bleService.open();
            } catch (RemoteException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Passes the record id unchanged to the service's disconnect; both log lines print the same
     * value.
     */
    @Override
    public void deleteLockRecord(String record) {
        if (bleService != null) {
            try {
                Logger.logError(TAG,"deleteLockRecord = " + record);
                Logger.logError(TAG, "deleteLockRecord  parsed id = " + record);
                bleService.disconnect(record);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * High mode is sent as the service's stop call.
     */
    @Override
    public void setHighMode() {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "setHighMode");
                bleService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Normal mode is sent as the service's startScan call.
     */
    @Override
    public void setNormalMode() {
        if (bleService != null) {
            try {
                Logger.logError(TAG, "setNormalMode");
                bleService.startScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Android runs these binding callbacks on the main thread.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.logError(TAG, "onServiceConnected");
            try {
                // Stores the interface and registers the callback before the listener is told, so
                // listener code can already call into the service.
                bleService = IRemoteService.Stub.asInterface(service);
                bleService.registerCallback(remoteCallback);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onServiceConnected();
                        }
                        // Runs a scan requested while unbound: disconnect is sent first, and
                        // startScan then takes its connected branch.
                        if (scanPending) {
                            scanPending = false;
                            disconnect();
                            startScan();
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Sets bleService to null whether or not unregistering succeeds, so later calls are
        // skipped until the service connects again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.logError(TAG, "onServiceDisconnected");
            try {
                if (bleService != null) {
                    bleService.unregisterCallback(remoteCallback);
                    bleService = null;
                }
            } catch (RemoteException e) {
                bleService = null;
                e.printStackTrace();
            }
        }
    };

}
