package com.velraria.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    // A device id is made on first use and stored, so later reads give the same one.
    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceIdHelper.getDeviceId(app);
        assertTrue(id, id.matches("[0-9a-f]{24}") && !id.equals("ffffffffffffffffffffffff"));
        assertEquals(id, IdSource.getInstance(app).read());
    }
}
