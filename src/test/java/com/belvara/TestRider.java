package com.belvara;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.belvara.ble.BleLockClient;
import com.belvara.business.unlock.UnlockContract;
import com.belvara.business.unlock.UnlockPresenterImpl;
import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.request.LoginRequest;
import com.belvara.request.UnCompleteOrderRequest;
import com.belvara.request.UploadLocationRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.UserSession;
import com.galtavia.smartlocker.ble.BleService;
import com.galtavia.smartlocker.ble.StandInLock;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rider's side of the unlock and ride tests: logged in to the backend stand-in, the app bound
 * to the BLE stand-in service as Android would, one stand-in lock next to the phone.
 */
public final class TestRider {

    private TestRider() {
    }

    /** Logs in as the app does, binds the lock service and puts the lock lockId (null: none) beside the phone. */
    public static void ready(String lockId) {
        TestBackend.reset();
        LoginBean login = call(new LoginRequest("91234567", "belvara123", "", "", "+65"), LoginBean.class);
        UserSession.setAccessToken("Bearer " + login.getAccessToken());
        AppPreferences.getInstanceFromApp().setMemberId(login.getResourceOwnerId());
        StandInLock.place(lockId);
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(new Intent(app, BleService.class)));
        BleLockClient.getInstance().bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's GPS (enabled) gives a fix at the point. */
    public static void moveTo(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** The unlock screen's part, through the app's presenter: the lock it opened. */
    public static LockBean unlock(String bikeId) {
        final LockBean[] unlocked = new LockBean[1];
        UnlockContract.UnlockView view = (UnlockContract.UnlockView) Proxy.newProxyInstance(
                UnlockContract.UnlockView.class.getClassLoader(), new Class[]{UnlockContract.UnlockView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onUnlockSuccess")) {
                        unlocked[0] = (LockBean) args[0];
                    }
                    return null;
                });
        new UnlockPresenterImpl(view, 1).startUnlock(bikeId);
        waitFor(() -> unlocked[0] != null);
        return unlocked[0];
    }

    /** The status of the rider's open order on the server (3 riding, 4 just ended, 5 none). */
    public static int orderStatus() {
        return call(new UnCompleteOrderRequest(), QueryOrderStatusBean.class).getStatus();
    }

    /** Lets the next location upload through: the app sends one each ten seconds per process, and not the same point twice. */
    public static void freshUploads() {
        try {
            for (String field : new String[]{"lastUploadTime", "lastLatitude", "lastLongitude"}) {
                Field last = UploadLocationRequest.class.getDeclaredField(field);
                last.setAccessible(true);
                last.set(null, field.equals("lastUploadTime") ? (Object) 0L : (Object) 0d);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's upload of the riding phone's position. */
    public static void upload(double latitude, double longitude) {
        freshUploads();
        call(new UploadLocationRequest("SG", latitude, longitude), OnlyMessageBean.class);
    }

    /** Runs the main looper (with its clock) while the network and the lock answer, until done. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app's requests still on their way answer while its screens are alive, and drops the
     * image loads still running: a reply, or an ad pop-up whose picture came, after the test would
     * run at the next test's start, before its application exists.
     */
    public static void settle() {
        waitFor(() -> inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        ImageLoader.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int inFlight() {
        try {
            Field client = BaseRequest.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount()
                    + OkHttpUtils.getClient().dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends the app's request and waits for its bean. */
    public static <T> T call(BaseRequest<T> request, Class<T> cls) {
        final Object[] reply = new Object[1];
        request.excute(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                reply[0] = bean;
            }

            @Override
            public void onFailure() {
                reply[0] = "failure";
            }

            @Override
            public void onError(int code, String message) {
                reply[0] = code + " " + message;
            }
        }, cls);
        waitFor(() -> reply[0] != null);
        assertTrue(String.valueOf(reply[0]), cls.isInstance(reply[0]));
        return cls.cast(reply[0]);
    }
}
