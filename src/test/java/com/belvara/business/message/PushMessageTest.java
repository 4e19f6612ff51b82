/*
 * Feeds Firebase data messages straight into MyFirebaseMessagingService and
 * MyFirebaseInstanceIdService and checks where each one lands. The places checked are the stored
 * message list, the system notification and launcher badge, the dialog on a running HomeActivity,
 * the home broadcast, and the saved token and topics. push builds each message from a type, a
 * fixed title and content, and an image URL under the base that setUp reads from the
 * belvara.web.url system property, plus any extra key-value pairs. waitFor polls with short sleeps
 * while idling the main looper and fails if the condition never holds.
 */
package com.belvara.business.message;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.belvara.AppLauncher;
import com.belvara.ActivityLifecycleTracker;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.WebViewActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.utils.AppBroadcastHelper;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.UserSession;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private Application app;
    private String base;

    @Before
    public void setUp() {
        TestBackend.start();
        // Base URL for the pages and images in the pushes, concatenated directly, as in base +
        // "news".
        base = System.getProperty("belvara.web.url");
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new application per test; screens left open by other tests stay registered here.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppLauncher.bindBleService(app);
    }

    private RemoteMessage push(String type, String... keyValues) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "Ride");
        data.put("content", "Free rides today");
        data.put("imageUrl", base + "img/push.png");
        // keyValues alternate key and value: push("1", "webUrl", url, "saveMesaage", "1") adds two
        // entries. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // The message id is "m" plus the type, so two pushes of the same type share an id.
        return new RemoteMessage.Builder("topic").setMessageId("m" + type).setData(data).build();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 250 rounds of a 20 ms sleep plus a looper idle, about five seconds, before the
        // final assertTrue fails the test.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void backgroundPushIsStoredNotifiedBadgedAndOpensItsPage() throws Exception {
        // The tracker's flag is set by hand so the service sees the app in the background.
        ActivityLifecycleTracker.isForeground = false;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.BadgeReceiver";
        // A receiver for the badge-count action is registered, so a launcher exists to resolve it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(push("1", "webUrl", base + "news", "saveMesaage", "1"));

        List<PushMsgBean> stored = ActivityMessageDao.queryPushMessages();
        // Exactly one message is stored, and it is still unread.
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isRead());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The notification's PendingIntent opens HomeActivity, and the same intent carries the
        // PushMsgBean under pushMsgBean.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        // one unread background message marked "1"
        assertEquals(1, AppPreferences.getInstance(app).getUnreadMsgCount());
        // The badge broadcast carries the unread count under badge_count. A default of -1 would
        // mean the extra was missing.
        assertEquals(1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("badge_count", -1));
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().contains("Firebase_push_receivesuccess"));

        // Home is built from the notification's intent, and the bean in it is handed to
        // handleClick. For this webUrl push, handleClick starts WebViewActivity with that URL.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        PushMsgHandler.handleClick(home, (PushMsgBean) open.getParcelableExtra("pushMsgBean"));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "news", page.getStringExtra("url"));
    }

    @Test
    public void foregroundPushShowsInTheScreensDialogAndOpensItsScreen() throws Exception {
        UserSession.setAccessToken("");
        // No intent is given, so buildActivity uses a default one.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // home first shows the server's popup ads by itself; the push gets a dialog of its own
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Remembered so the wait below can tell the push's dialog from the ads dialog.
        Dialog ads = ShadowDialog.getLatestDialog();

        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(push("2", "viewControllerType", "myWallet"));

        assertEquals(1, ActivityMessageDao.queryPushMessages().size());
        waitFor(() -> ShadowDialog.getLatestDialog() != ads);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(com.belvara.R.id.viewPager);
        // The pager holds one page per message shown.
        assertEquals(1, pager.getAdapter().getCount());
        // home's own messages join the same dialog
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(push("3", "activityTitle", "Spring"));
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The second message must join the open dialog, not create another.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        pager.getChildAt(0).performClick();
        // signed out, every screen a push names opens the login guide first
        assertEquals(LoginGuideActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void refreshedTokenIsSavedAndTopicsSubscribe() {
        // After onTokenRefresh, AppPreferences must hold the token FirebaseInstanceId now reports.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppPreferences.getInstance(app).getFirebaseToken());

        // The space becomes an underscore: prefix registered_country_ with "Singapore Main" gives
        // registered_country_Singapore_Main.
        PushTopicManager.subscribeWithValue("registered_country_", "Singapore Main");
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("registered_country_Singapore_Main"));
    }

    @Test
    public void foregroundHomeDialogPushGoesToTheHomeBroadcast() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final PushMsgBean[] received = new PushMsgBean[1];
        // A dynamic proxy implements the listener interface. Only onHomeMessage records its
        // argument; every other callback returns null.
        AppBroadcastHelper.AppBroadcastListener listener = (AppBroadcastHelper.AppBroadcastListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AppBroadcastHelper.AppBroadcastListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onHomeMessage")) {
                        received[0] = (PushMsgBean) args[0];
                    }
                    return null;
                });
        AppBroadcastHelper helper = new AppBroadcastHelper(app, listener);

        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(push("3", "activityTitle", "Spring", "activityContent", "Ride free"));
        // The main looper is idled once so the broadcast is delivered before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received[0]);
        assertEquals("Spring", received[0].getActivityTitle());
        assertEquals(1, ActivityMessageDao.queryPushMessages().size());
        // Unregistered so the listener stops receiving in later tests.
        helper.unregister();
        controller.pause().stop().destroy();
    }
}
