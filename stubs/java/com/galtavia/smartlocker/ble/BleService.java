// Stand-in for the lock SDK's BleService: serves IRemoteService in-process, talking to StandInLock in protocol frames instead of GATT.
package com.galtavia.smartlocker.ble;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.galtavia.smartlocker.ble.protocol.ByteUtils;
import com.galtavia.smartlocker.ble.protocol.PacketBuilder;
import com.galtavia.smartlocker.ble.protocol.PacketParser;
import com.galtavia.smartlocker.ble.remote.IRemoteService;
import com.galtavia.smartlocker.ble.remote.RemoteCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each call does the job BleLockClient gives it, which differs from its name (noted per method).
 */
public class BleService extends Service {

    /**
     * Unlike Android's RemoteCallbackList, this list never drops a callback whose process has
     * died; a callback stays until unregisterCallback removes it.
     */
    private final List<RemoteCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean scanning;
    private String connectedMac;

    private final StandInLock.Link link = new StandInLock.Link() {
        @Override
        public void onNotify(byte[] frame) {
            try {
                handle((byte) 0, frame);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        // BLE supported
        @Override
        public boolean isConnected() {
            return true;
        }

        // Bluetooth enabled
        @Override
        public boolean isRunning() {
            return true;
        }

        // scanning
        @Override
        public boolean isReady() {
            return scanning;
        }

        // stop scan
        @Override
        public void reset() {
            scanning = false;
        }

        // start scan: the lock in range advertises its name
        @Override
        public void stopScan() throws RemoteException {
            scanning = true;
            String name = StandInLock.advertisedName();
            if (name != null) {
                for (RemoteCallback callback : callbacks) {
                    callback.onBikeScanned(name, StandInLock.MAC, -60);
                }
            }
        }

        // normal and high mode change only the scan interval, which the stand-in does not have
        @Override
        public void startScan() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void connect(String mac) throws RemoteException {
            scanning = false;
            boolean up = false;
            if (StandInLock.MAC.equals(mac)) {
                List<byte[]> replies = StandInLock.write(PacketBuilder.buildStatusQuery());
                up = !replies.isEmpty() && PacketParser.isValidPacket(replies.get(0))
                        && PacketParser.isSuccessPacket(replies.get(0));
            }
            if (up) {
                connectedMac = mac;
                StandInLock.link = link;
            }
            for (RemoteCallback callback : callbacks) {
                callback.onBleStatus(up, mac);
            }
        }

        // disconnect
        @Override
        public void unlock() throws RemoteException {
            if (connectedMac != null) {
                StandInLock.write(PacketBuilder.buildResetPacket());
                StandInLock.link = null;
                String mac = connectedMac;
                connectedMac = null;
                for (RemoteCallback callback : callbacks) {
                    callback.onBleStatus(false, mac);
                }
            }
        }

        // read the lock records, then the lock state
        @Override
        public void open() throws RemoteException {
            send(PacketBuilder.buildPingPacket());
        }

        // delete one record by its trade number
        @Override
        public void disconnect(String record) throws RemoteException {
            send(PacketBuilder.buildDataPacket(record));
        }

        // lock status query: the lock answers with its bike info
        @Override
        public void setLocation(double latitude, double longitude) throws RemoteException {
            send(PacketBuilder.buildLocationPacket(latitude, longitude));
        }

        // unlock
        @Override
        public void sendRequest(String accountId, int serverTimeSec, String keys, int encryptionKey) throws RemoteException {
            byte[] frame;
            try {
                frame = PacketBuilder.buildUnlockPacket(keys, serverTimeSec, ByteUtils.padString(accountId, 24), encryptionKey);
            } catch (RuntimeException e) {
                frame = null;
            }
            send(frame);
        }

        @Override
        public void registerCallback(RemoteCallback callback) {
            // as RemoteCallbackList: a callback already registered is not added again
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void unregisterCallback(RemoteCallback callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (StandInLock.link == link) {
            StandInLock.link = null;
        }
        super.onDestroy();
    }

    private void send(byte[] frame) throws RemoteException {
        if (connectedMac == null || frame == null) {
            error(0, PacketParser.getDefaultSendError(this));
            return;
        }
        List<byte[]> replies = StandInLock.write(frame);
        if (replies.isEmpty()) {
            error(0, PacketParser.getDefaultError(this));
        }
        for (byte[] reply : replies) {
            handle(PacketParser.getStatusCode(frame), reply);
        }
    }

    private void handle(byte command, byte[] reply) throws RemoteException {
        if (!PacketParser.isValidPacket(reply)) {
            error(0, PacketParser.getDefaultError(this));
            return;
        }
        byte[] payload = PacketParser.extractPayload(reply);
        if (PacketParser.isFailPacket(reply)) {
            // A refused unlock is 0x42 (rejected); any other refused command 0x46 (failed).
            error(command == (byte) 0x82 ? 0x42 : 0x46, PacketParser.getErrorMessage(command, payload));
            return;
        }
        if (payload == null || payload.length == 0) {
            return;
        }
        String[] f = new String(payload, 1, payload.length - 1).split(",", -1);
        for (RemoteCallback callback : callbacks) {
            switch (payload[0]) {
                case 'R':
                    callback.onLockRecord(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
                    break;
                case 'I':
                    callback.onBikeInfo(f[0], f[1], f[2], f[3]);
                    break;
                case 0x42:
                case 0x46:
                case 0x50:
                    callback.onCmdReply(payload[0]);
                    break;
                default:
                    // acknowledgement of a delete or reset
                    break;
            }
        }
    }

    private void error(int code, String message) throws RemoteException {
        for (RemoteCallback callback : callbacks) {
            callback.onCmdError(code, message);
        }
    }
}
