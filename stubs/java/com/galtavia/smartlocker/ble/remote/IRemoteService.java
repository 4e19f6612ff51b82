// Stand-in for the lock SDK's AIDL interface IRemoteService: declared as BleLockClient calls it; local binder only.
package com.galtavia.smartlocker.ble.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The names are the SDK's; BleLockClient gives them other roles (see BleService).
 */
public interface IRemoteService extends IInterface {

    boolean isConnected() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isReady() throws RemoteException;

    void reset() throws RemoteException;

    void stopScan() throws RemoteException;

    void startScan() throws RemoteException;

    void stop() throws RemoteException;

    void open() throws RemoteException;

    void unlock() throws RemoteException;

    void connect(String mac) throws RemoteException;

    void disconnect(String record) throws RemoteException;

    void setLocation(double latitude, double longitude) throws RemoteException;

    void sendRequest(String accountId, int serverTimeSec, String keys, int encryptionKey) throws RemoteException;

    void registerCallback(RemoteCallback callback) throws RemoteException;

    void unregisterCallback(RemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        private static final String DESCRIPTOR = "com.galtavia.smartlocker.ble.remote.IRemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's process, so the binder is always the local object.
         */
        public static IRemoteService asInterface(IBinder binder) {
            return binder == null ? null : (IRemoteService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
