package com.belvara.business.userRelated.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.message.PushMsgHandler;
import com.belvara.business.trip.MyTripsActivity;
import com.belvara.business.userRelated.UserScreens;
import com.belvara.business.userActivity.OpenRedPacketActivity;
import com.belvara.business.userRelated.certification.StudentCertificationActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.model.bean.RechargeInfo;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.LoginRequest;
import com.belvara.request.UnlockPassRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

/** The user-center screens against the backend stand-in, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    @Before
    public void setUp() throws InterruptedException {
        TestBackend.reset();
        // A one-element array so the anonymous callback can hand the bean back to this method.
        final LoginBean[] login = new LoginBean[1];
        new LoginRequest("91234567", "belvara123", "", "", "+65").excute(new ResponseCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                login[0] = bean;
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, LoginBean.class);
        waitFor(() -> login[0] != null);
        // The token is stored with the Bearer prefix.
        UserSession.setAccessToken("Bearer " + login[0].getAccessToken());
        // Stored so screens that read the member id see the logged-in user.
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setMemberId(login[0].getResourceOwnerId());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * time so replies posted there run; if the condition still fails, the final assertion fails
     * the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent fromPush(Class<?> type) {
        // The from_push_msg extra opens a screen as a tapped push message would.
        return new Intent(BelvaRaApp.getInstance(), type).putExtra("from", "from_push_msg");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        // The adapter item's string form is what the row checks compare; a null item gives "null".
        return String.valueOf(list.getAdapter().getItem(position));
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void redPacketOfARideThatEarnedNoneIsRefused() throws InterruptedException {
        // A bare activity that only receives the intent OpenRedPacketActivity.start sends.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QueryOrderStatusBean order = new QueryOrderStatusBean();
        // Order O501 earned no packet, so the screen must say so.
        order.setOrderNo("O501");
        OpenRedPacketActivity.start(home, order);
        Activity screen = open(OpenRedPacketActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> text(screen, R.id.red_packet_state).equals("No red packet for this order"));
    }

    @Test
    public void depositRefundIsAskedAndAnswered() throws Exception {
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setDeposit(true);
        UserDepositActivity screen = AppLauncher.openFromHomeMenu(R.id.menu_home_deposit, UserDepositActivity.class);
        waitFor(() -> text(screen, R.id.deposit_commission).contains("5%"));
        screen.findViewById(R.id.deposit_refund).performClick();
        // A refund of S$49.00 is reported, and the amount then shows no deposit.
        waitFor(() -> text(screen, R.id.deposit_result).equals("Deposit of S$49.00 refunded"));
        assertEquals(screen.getString(R.string.center_no_deposit), text(screen, R.id.deposit_amount));
    }

    @Test
    public void couponCodeIsExchangedAndAnEmptyOneRefused() throws InterruptedException {
        UserCenterPromotionsActivity screen = open(UserCenterPromotionsActivity.class, fromPush(UserCenterPromotionsActivity.class));
        ListView list = screen.findViewById(R.id.coupon_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // An empty code is refused on the spot, so the result is checked without waiting.
        screen.findViewById(R.id.coupon_exchange).performClick();
        assertEquals(screen.getString(R.string.center_coupon_empty), text(screen, R.id.coupon_result));
        ((EditText) screen.findViewById(R.id.coupon_code)).setText("BELVARA5");
        screen.findViewById(R.id.coupon_exchange).performClick();
        // The new coupon takes the list from one row to two.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Coupon added", text(screen, R.id.coupon_result));
        assertTrue(row(list, 1).startsWith("S$5.00"));
    }

    /** A ride on bike 100001, then delivery order D0001 paid from the wallet balance, through the app's requests. */
    private static void rideAndPayFromTheBalance() {
        TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
        TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
        TestRider.call(new HandLockRequest("100001"), OnlyMessageBean.class);
        // Pays S$8.00 for delivery order D0001 from the wallet balance.
        TestRider.call(new RechargeInfo().accountType(4).payMethod(4).amount(new BigDecimal("8.00")).deliveryOrderNo("D0001")
                .build(), PaymentBean.class);
    }

    @Test
    public void walletDetailsShowStatementsAndOnesDetails() throws InterruptedException {
        rideAndPayFromTheBalance();
        UserWalletDetailsActivity screen = open(UserWalletDetailsActivity.class, fromPush(UserWalletDetailsActivity.class));
        ListView list = screen.findViewById(R.id.wallet_list);
        // Four statements; the newest, the delivery payment, is row 0 and the ride fare row 1.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(row(list, 0), row(list, 0).startsWith("Delivery order  - S$ 8.00"));
        assertTrue(row(list, 1).startsWith("Ride fare"));
        // Tapping the ride fare row loads its statement details.
        list.performItemClick(null, 1, 1);
        ListView details = screen.findViewById(R.id.wallet_statement_list);
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() == 2);
        // The list has no child views until populated, so getChildAt needs this.
        shadowOf(details).populateItems();
        assertEquals("S$1.00", ((TextView) details.getChildAt(0).findViewById(R.id.item_amount_tv)).getText().toString());
    }

    @Test
    public void creditScreensShowTheCredits() throws InterruptedException {
        UserCreditActivity credit = open(UserCreditActivity.class, fromPush(UserCreditActivity.class));
        ListView latest = credit.findViewById(R.id.credit_list);
        // The adapter can still be null before the reply, so it is checked first.
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 1);
        UserCreditHistoryActivity history = open(UserCreditHistoryActivity.class, fromPush(UserCreditHistoryActivity.class));
        ListView all = history.findViewById(R.id.credit_history_list);
        waitFor(() -> all.getAdapter().getCount() == 1);
        assertTrue(row(all, 0).startsWith("+5  Parked in a station"));
    }

    @Test
    public void messagesShowStoredPushesUnderTheActivity() throws InterruptedException {
        PushMsgBean push = new PushMsgBean();
        push.setType("2");
        push.setTitle("Ride credit");
        push.setContent("You earned a credit");
        push.setViewControllerType("myWallet");
        push.setSendTime(System.currentTimeMillis());
        // The stored push belongs to the logged-in member.
        push.setMemberId(UserSession.getMemberId());
        ActivityMessageDao.insert(push);
        // One unread message, so the check below proves the screen clears it.
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setUnreadMsgCount(1);
        UserMessagesActivity screen = open(UserMessagesActivity.class, fromPush(UserMessagesActivity.class));
        ListView list = screen.findViewById(R.id.messages_list);
        // Two rows, with the stored push at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // shown is read: home's dot (unread stored messages) and the unread count clear
        assertTrue(ActivityMessageDao.queryPushMessages().get(0).isRead());
        assertEquals(0, AppPreferences.getInstance(BelvaRaApp.getInstance()).getUnreadMsgCount());
        assertEquals("Ride credit", ((PushMsgBean) list.getAdapter().getItem(1)).getTitle());
        // The push's myWallet view type opens the wallet.
        list.performItemClick(null, 1, 1);
        assertEquals(UserWalletActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserActivityMessageActivity activities = open(UserActivityMessageActivity.class,
                new Intent(BelvaRaApp.getInstance(), UserActivityMessageActivity.class));
        ListView activityList = activities.findViewById(R.id.activity_message_list);
        waitFor(() -> activityList.getAdapter().getCount() == 1);
        assertTrue(row(activityList, 0).startsWith("Welcome ride"));
    }

    @Test
    public void tripsShowTheRideAndItsTrack() throws InterruptedException {
        rideAndPayFromTheBalance();
        MyTripsActivity screen = open(MyTripsActivity.class, fromPush(MyTripsActivity.class));
        ListView list = screen.findViewById(R.id.trips_list);
        // Two trips: the ride on bike 100001 and one with 880001.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(row(list, 0).contains("100001"));
        assertTrue(row(list, 1).contains("880001"));
        list.performItemClick(null, 1, 1);
        // The tapped trip shows order O501's track of three points.
        waitFor(() -> text(screen, R.id.trip_track).equals(screen.getString(R.string.center_track_points, "O501", 3)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studentCertificationIsShownAndSentWithAPhoto() throws Exception {
        StudentCertificationActivity screen = open(StudentCertificationActivity.class, fromPush(StudentCertificationActivity.class));
        waitFor(() -> text(screen, R.id.student_state).equals(screen.getString(R.string.student_certification_not)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery/card.png");
        // The screen reads the photo from this URI once the picker result arrives.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.select_photo_add).performClick();
        // Answers the picker the screen started with the photo URI.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        // A second child appears in the photo layout once the photo is added.
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.select_photo_layout)).getChildCount() == 2);
        ((EditText) screen.findViewById(R.id.student_name)).setText("Test Rider");
        ((EditText) screen.findViewById(R.id.student_school)).setText("Belvara College");
        ((EditText) screen.findViewById(R.id.student_number)).setText("S123");
        screen.findViewById(R.id.student_submit).performClick();
        waitFor(() -> text(screen, R.id.student_state).equals(screen.getString(R.string.student_certification_wait)));
    }

    @Test
    public void invitationRewardOpensWithTheMembersOffer() {
        // Unlike setUp, this also saves the user's basic info to the session.
        UserScreens.logInAsTestUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushMsgHandler.openViewController(host, "invitationReward");
        Activity screen = open(UserCenterFreeActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(AppUtils.buildInviteText(screen).endsWith("Get 1 with my code 50% off"));
    }
}
