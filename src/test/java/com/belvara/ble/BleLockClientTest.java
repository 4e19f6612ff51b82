package com.belvara.ble;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LockRecord;
import com.galtavia.smartlocker.ble.BleService;
import com.galtavia.smartlocker.ble.StandInLock;
import com.galtavia.smartlocker.ble.protocol.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleLockClientTest {

    /**
     * Filled by the proxy callback, emptied by next().
     */
    private final List<String> events = new ArrayList<>();
    private LockRecord record;

    private String next() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String all = String.join(" | ", events);
        events.clear();
        return all;
    }

    private BleLockClient bindToStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(new Intent(app, BleService.class)));
        BleLockClient client = BleLockClient.getInstance();
        client.setCallback((BleLockController.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BleLockController.Callback.class}, (proxy, method, args) -> {
                    // args is null for callbacks without parameters, such as onBleReady. A
                    // LockRecord is kept in record and its arguments dropped, so the event reads
                    // "onRecord" without the record's text.
                    if (args != null && args[0] instanceof LockRecord) {
                        record = (LockRecord) args[0];
                        args = null;
                    }
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        client.bind(app);
        // Commands are only issued after the service connection is reported.
        assertEquals("onServiceConnected", next());
        return client;
    }

    @Test
    public void scanConnectRecordsUnlockAndLockDone() {
        StandInLock.place("866000001");
        BleLockClient client = bindToStandIn();
        client.startScan();
        assertEquals("onBikeFound[866000001, " + StandInLock.MAC + "]", next());
        client.connect(StandInLock.MAC);
        assertEquals("onBleReady", next());
        client.getLockRecord();
        assertEquals("onLockSuccess", next());
        client.getLockStatus(1.3, 103.8);
        // The reply carries the lock's id, its KS-prefixed name, its MAC and a further value.
        assertEquals("onBikeDetected[866000001, KS866000001, " + StandInLock.MAC + ", 4.1]", next());

        LockCmdResult pass = new LockCmdResult();
        // lock 866000001's own key, as the backend stand-in issues it
        pass.setKeys("5025F1E84215");
        pass.setServerTime(1766000000);
        // The phone argument comes back in the unlock record checked below.
        client.unlock(pass, "10001");
        assertEquals("onUnlockSuccess", next());

        // during the ride: the unlock record, then the lock state (open)
        client.getLockRecord();
        assertEquals("onRecord | onUnlockSuccess", next());
        assertEquals("10001", record.getPhone());
        assertEquals("00", record.getTransType());
        assertEquals("001AF270866000001", ByteUtils.decodeBody(record.getBikeTradeNo()));
        // Removes the unlock record before the lock closes, so the next read reports the lock
        // record with transaction type 01.
        client.deleteLockRecord(record.getBikeTradeNo());

        StandInLock.lock();
        assertEquals("onLockDone", next());
        client.getLockRecord();
        assertEquals("onRecord | onLockSuccess", next());
        assertEquals("01", record.getTransType());
    }

    @Test
    public void refusedOrUnsentUnlockReachesTheListenerAsErrors() {
        StandInLock.place("866000002");
        StandInLock.refuseUnlock(true);
        BleLockClient client = bindToStandIn();
        LockCmdResult pass = new LockCmdResult();
        pass.setKeys("A1B2C3D4E5F6");
        // Not connected yet, so the command cannot be sent.
        client.unlock(pass, "10001");
        assertEquals("onLockUnknownError[The command could not be sent to the lock]", next());
        client.connect(StandInLock.MAC);
        assertEquals("onBleReady", next());
        client.unlock(pass, "10001");
        // Once connected, the command reaches the lock, which refuses it as set by
        // refuseUnlock(true), and its message reaches the listener.
        assertEquals("onLockRejected[开锁数据错误]", next());
    }
}
