package com.belvara.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvara.TestBackend;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.GetCardInfoBean;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.BikeDetailRequest;
import com.belvara.request.CardInfoRequest;
import com.belvara.request.CurrentMemberRequest;
import com.belvara.request.DeleteCardRequest;
import com.belvara.request.LoginRequest;
import com.belvara.request.UpdateProfileRequest;
import com.belvara.request.UploadImageRequest;
import com.belvara.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Each request type through the real BaseRequest against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        // An empty token means requests are sent as logged out.
        UserSession.setAccessToken("");
    }

    @Test
    public void getReplyIsParsedIntoTheBean() {
        BikeInfo.BikeDetail bike = new Result<BikeInfo.BikeDetail>()
                .run(new BikeDetailRequest("100001"), BikeInfo.BikeDetail.class).bean;
        assertEquals("100001", bike.getId());
        assertEquals("SG100001", bike.getLockNo());
    }

    @Test
    public void tokenIsSentOnlyAfterLogin() {
        Result<GetCardInfoBean> refused = new Result<GetCardInfoBean>().run(new CardInfoRequest(), GetCardInfoBean.class);
        assertEquals(Integer.valueOf(401), refused.code);
        assertEquals("Please log in again", refused.msg);

        login();
        GetCardInfoBean cards = new Result<GetCardInfoBean>().run(new CardInfoRequest(), GetCardInfoBean.class).bean;
        // With the token, the same request succeeds and the test account has two cards.
        assertEquals(2, cards.getList().size());
    }

    @Test
    public void putBodyIsReadBackByPost() {
        login();
        // The nickname sent with PUT must be returned by the following member request, which shows
        // the body arrived.
        assertTrue(new Result<OnlyMessageBean>().run(new UpdateProfileRequest("Kim", ""), OnlyMessageBean.class)
                .bean.isSuccess());
        UserBasicInfo info = new Result<UserBasicInfo>().run(new CurrentMemberRequest(), UserBasicInfo.class).bean;
        assertEquals("Kim", info.getNickName());
    }

    @Test
    public void multipartPatchAndDeleteReachTheServer() throws Exception {
        login();
        // Three known bytes let the upload be checked end to end by reading them back from the
        // returned URL.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        UpLoadImageBean upload = new Result<UpLoadImageBean>()
                .run(new UploadImageRequest(file.getPath()), UpLoadImageBean.class).bean;
        assertTrue(upload.getMessage().startsWith("http://127.0.0.1:"));
        // the file's own bytes come back at that URL
        try (InputStream in = new URL(upload.getMessage()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }

        OnlyMessageBean booked = new Result<OnlyMessageBean>().run(new BikeBookRequest("100001"), OnlyMessageBean.class).bean;
        assertTrue(booked.isSuccess());
        assertTrue(!booked.getMessage().isEmpty());

        assertTrue(new Result<OnlyMessageBean>().run(new DeleteCardRequest("501"), OnlyMessageBean.class).bean.isSuccess());
        // Deleting card 501 a second time gets 404, which shows the first delete took effect.
        Result<OnlyMessageBean> again = new Result<OnlyMessageBean>().run(new DeleteCardRequest("501"), OnlyMessageBean.class);
        assertEquals(Integer.valueOf(404), again.code);
    }

    @Test
    public void refusalGivesCodeAndMessage() {
        Result<LoginBean> wrong = new Result<LoginBean>()
                .run(new LoginRequest("91234567", "nope", "", "", "+65"), LoginBean.class);
        assertNull(wrong.bean);
        assertEquals(Integer.valueOf(1001), wrong.code);
        assertEquals("Wrong phone number or password", wrong.msg);
    }

    @Test
    public void serverDownGivesFailure() {
        // The base URL is a system property read per request; it is saved here and restored in
        // `finally`, so a failed assertion cannot leave later tests pointing at the closed port.
        String url = System.getProperty("belvara.api.url");
        // Nothing listens on port 1, so the connection fails and the callback is `onFailure`, with
        // no code.
        System.setProperty("belvara.api.url", "http://127.0.0.1:1/");
        try {
            Result<BikeInfo.BikeDetail> r = new Result<BikeInfo.BikeDetail>()
                    .run(new BikeDetailRequest("100001"), BikeInfo.BikeDetail.class);
            assertTrue(r.failed);
            assertNull(r.code);
        } finally {
            System.setProperty("belvara.api.url", url);
        }
    }

    @Test
    public void retryRequestSucceedsAfterAFailure() {
        final String url = System.getProperty("belvara.api.url");
        System.setProperty("belvara.api.url", "http://127.0.0.1:1/");
        // A one-element array lets the anonymous class count sends, since a captured local must be
        // effectively final.
        final int[] sends = {0};
        RetryRequest<BikeInfo.BikeDetail> request = new RetryRequest<BikeInfo.BikeDetail>() {
            @Override
            public String getCacheKey() {
                return "retry_success_test";
            }

            @Override
            protected int getRequestType() {
                return GET;
            }

            @Override
            public String getParams() {
                return "";
            }

            @Override
            public String getUrlName() {
                // Read once per send, after the base URL: the second send reaches the server.
                sends[0]++;
                System.setProperty("belvara.api.url", url);
                return "bike/100002";
            }
        };
        // The retry's answer for bike 100002 arrives as one success callback; the failed first
        // send does not reach this callback.
        BikeInfo.BikeDetail bike = new Result<BikeInfo.BikeDetail>().run(request, BikeInfo.BikeDetail.class).bean;
        assertEquals("100002", bike.getId());
        assertEquals(2, sends[0]);
    }

    @Test
    public void nullCallbackIsAccepted() {
        // A null callback must not throw; the second request checks that an ordinary request still
        // completes afterwards.
        new BikeDetailRequest("100001").excute(null, BikeInfo.BikeDetail.class);
        new Result<BikeInfo.BikeDetail>().run(new BikeDetailRequest("100001"), BikeInfo.BikeDetail.class);
    }

    /** Logs in as the app does and stores the token the way UserSession.onLoginSuccess does. */
    private static void login() {
        LoginBean bean = new Result<LoginBean>()
                .run(new LoginRequest("91234567", "belvara123", "", "", "+65"), LoginBean.class).bean;
        UserSession.setAccessToken("Bearer " + bean.getAccessToken());
    }

    /** Records the one callback a request gets, which must come on the main thread. */
    static class Result<T> implements ResponseCallback<T> {
        /**
         * Exactly one of `bean`, `code` with `msg`, or `failed` is filled in, depending on which
         * callback arrived.
         */
        T bean;
        Integer code;
        String msg;
        boolean failed;
        private boolean done;

        Result<T> run(BaseRequest<T> request, Class<T> cls) {
            // The request may deliver its callback through the main looper, which Robolectric runs
            // only when idled, so the loop below drains it every 5 ms for up to 10 seconds.
            request.excute(this, cls);
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // If no callback arrived within 10 seconds, the test fails here instead of returning
            // empty fields.
            assertTrue("no callback", done);
            return this;
        }

        private void finish() {
            // Every callback must run on the main looper, and a second callback for the same
            // request fails the test.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            assertTrue("second callback", !done);
            done = true;
        }

        @Override
        public void onSuccess(T t) {
            finish();
            // A success with a null bean is rejected, so `bean` is never null after `onSuccess`.
            assertNotNull(t);
            bean = t;
        }

        @Override
        public void onFailure() {
            finish();
            failed = true;
        }

        @Override
        public void onError(int code, String msg) {
            finish();
            this.code = code;
            this.msg = msg;
        }
    }
}
