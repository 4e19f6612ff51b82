package com.belvara.business.userRelated;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.impl.MemberRepository;
import com.belvara.request.LoginRequest;
import com.belvara.utils.UserSession;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user-screen tests share: a fresh stand-in and session, typing, and waiting for the
 * stand-in's replies on the main looper.
 */
public final class UserScreens {

    private UserScreens() {
    }

    /** Test user of stubs/server/data.json. */
    public static final String PHONE = "91234567";
    public static final String PASSWORD = "belvara123";
    public static final String SMS_CODE = "123456";

    public static void freshSession() {
        TestBackend.reset();
        // Screens other tests left open still listen on the last test's LocalBroadcastManager:
        // a home among them would answer this test's login with its popup ads.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        UserSession.setAccessToken("");
    }

    /** Logs the test user in and loads its info, as login and home do. */
    public static void logInAsTestUser() {
        final boolean[] done = new boolean[1];
        new LoginRequest(PHONE, PASSWORD, "", "", "+65").excute(new Reply<LoginBean>(done) {
            @Override
            public void onSuccess(LoginBean bean) {
                UserSession.setAccessToken("Bearer " + bean.getAccessToken());
                new MemberRepository().getUserInfo(new Reply<UserBasicInfo>(done) {
                    @Override
                    public void onSuccess(UserBasicInfo info) {
                        UserSession.saveUserBasicInfo(info);
                        done[0] = true;
                    }
                });
            }
        }, LoginBean.class);
        await(() -> done[0]);
    }

    private abstract static class Reply<T> implements ResponseCallback<T> {
        private final boolean[] done;

        Reply(boolean[] done) {
            this.done = done;
        }

        @Override
        public void onFailure() {
            fail("stand-in not reached");
        }

        @Override
        public void onError(int code, String message) {
            fail(code + " " + message);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void typePhone(Activity activity, String phone) {
        type(activity, R.id.states_and_region_number, "+65");
        type(activity, R.id.login_input_phone_number, phone);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until done holds (the stand-in answers on OkHttp's threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the screen starts, once it starts one. */
    public static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
