// Stand-in for the lock SDK's AIDL callback interface RemoteCallback: declared as BleLockClient implements it; local binder only.
package com.galtavia.smartlocker.ble.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {

    void onBikeScanned(String code, String mac, int level) throws RemoteException;

    void onBleStatus(boolean status, String data) throws RemoteException;

    void onCmdError(int code, String msg) throws RemoteException;

    void onBikeInfo(String keySerial, String bikeCode, String mac, String vol) throws RemoteException;

    void onLockRecord(String phone, String tradeNo, String timestamp, String transType, String macKey,
                      String index, String cap, String vol) throws RemoteException;

    void onExtendedEvent(String value1, String value2, String value3, String value4, int value5,
                         String value6, String value7) throws RemoteException;

    void onCmdReply(int code) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact or asInterface, so it can only be
     * called in the same process.
     */
    abstract class Stub extends Binder implements RemoteCallback {
        private static final String DESCRIPTOR = "com.galtavia.smartlocker.ble.remote.RemoteCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
