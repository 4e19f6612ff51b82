/*
 * Robolectric tests that drive the top-up, deposit, VIP-purchase and pay-method screens through
 * their dialogs, then check the outcome both on screen (result dialog, toasts, started intents)
 * and on the server through direct HTTP calls made by call(). setUp resets the backend, logs in,
 * puts the bearer token in preferences, saves the current member, leaves card 501 as the only
 * stored card (marked default), and installs a supported-methods config. Tests then press the pay
 * button via pay() and use waitFor, which idles the main looper and polls, because results arrive
 * asynchronously. Tests that never call BackendServer.setGateway expect an unpaid result; those
 * that set it to accept every payment expect a paid one.
 */
package com.belvara.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.WebViewActivity;
import com.belvara.business.message.PushMsgHandler;
import com.belvara.business.pay.method.Ipay88PayMethod;
import com.belvara.business.pay.method.WeChatPayMethod;
import com.belvara.business.pay.newpayment.PayMethodActivity;
import com.belvara.business.pay.newpayment.RechargeDepositActivity;
import com.belvara.business.pay.newpayment.TopUpActivity;
import com.belvara.business.userActivity.VIPInfoActivity;
import com.belvara.business.userActivity.VipActivityHelper;
import com.belvara.config.PaymentMethodHelper;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.model.bean.SupportPayMethodBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.impl.MemberRepository;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.UserSession;
import com.dalsaza.mgglib.LoadingActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import asia.bluepay.paysdk.BluePayTest;
import asia.bluepay.paysdk.BluePayWebActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The pay screens and PayPresenter against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * One shared Gson, used both to parse server replies and to turn them into beans.
     */
    private static final Gson GSON = new Gson();
    private Context context;
    /**
     * Holds "Bearer <accessToken>" once setUp has logged in; call() adds it as the Authorization
     * header only when it is non-null.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs before login, so each test starts from the backend's reset state, including the
        // 20.00 balance that several tests assert is unchanged.
        TestBackend.reset();
        context = RuntimeEnvironment.getApplication();
        // At this point token is still null, so the login request goes out without an
        // Authorization header.
        token = call("POST", "v2/member/login", "{\"phone\":\"91234567\",\"password\":\"belvara123\"}")
                .get("accessToken").getAsString();
        // The prefixed value serves both call() here and the app, through the preferences on the
        // next line.
        token = "Bearer " + token;
        AppPreferences.getInstance(context).setAccessToken(token);
        // Fetched with the token already set; the reply JSON is mapped straight onto UserBasicInfo
        // and saved in the session for the screens.
        UserSession.saveUserBasicInfo(GSON.fromJson(call("POST", "v2/member/current", "{}"), UserBasicInfo.class));
        // Cleared first so card 501 is the only stored card and is the default.
        ActivityMessageDao.clearCards(context);
        ActivityMessageDao.saveCards(context, new ArrayList<>(Arrays.asList(storedCard(501, true))));
        // ipay88 is the one method under "paymethod", recharge allows ipay88 and WeChatPay,
        // deposit allows paypal, and ipay88 has a fee of 1.50 for amounts from 0 to 100; the
        // helper also drops the session's cached bean.
        payMethods("{\"paymethod\":[\"ipay88\"],\"recharge\":[\"ipay88\",\"WeChatPay\"],\"deposit\":[\"paypal\"],"
                + "\"payFee\":{\"ipay88\":[{\"minAmount\":\"0\",\"maxAmount\":\"100\",\"fee\":\"1.50\"}]}}");
    }

    @After
    public void settle() {
        // Runs after every test, whether it passed or failed.
        TestRider.settle();
    }

    @Test
    public void cardTopUpEndsUnpaidAndTheUserIsTold() throws Exception {
        // The "showDialog" extra is what makes the pay dialog appear on setup; pay() then takes it
        // as the latest dialog and asserts that it is showing.
        Robolectric.buildActivity(TopUpActivity.class, new Intent(context, TopUpActivity.class).putExtra("showDialog", true)).setup();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // No gateway is set in this test, so the server refuses the payment; the message is
        // matched by its ending only.
        assertResult(R.string.pay_result_failed, "The payment gateway did not take this payment: nothing was charged");
        // The balance stays at the starting 20.00: nothing was credited.
        assertEquals("20.00", call("POST", "v2/member/account", "{}").get("balance").getAsString());
    }

    @Test
    public void topUpWithStoredCardIsPaid() throws Exception {
        BackendServer.setGateway(payment -> true);
        TopUpActivity screen = Robolectric.buildActivity(TopUpActivity.class,
                new Intent(context, TopUpActivity.class).putExtra("showDialog", true).putExtra("from", "test")).setup().get();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // The expected amount is the first recharge amount, taken from preferences or the
        // defaults, the same source the screen reads from; the result message must end with it.
        String amount = PriceUtils.getRechargeAmountsOrDefaults(AppPreferences.getInstance(context)).get(0);
        assertResult(R.string.pay_result_paid, amount);
        // Confirming the result dialog is what finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        // BigDecimal.equals compares scale as well as value, so the server's balance must come
        // back with the same scale as 20.00 plus the amount.
        assertEquals(new BigDecimal("20.00").add(new BigDecimal(amount)),
                call("POST", "v2/member/account", "{}").get("balance").getAsBigDecimal());
    }

    @Test
    public void cardThatNeedsItsCvvIsPaidOnceTheCvvIsGiven() throws Exception {
        BackendServer.setGateway(payment -> true);
        // Card 502 makes the gateway ask for a CVV; the helper returns only once that prompt is
        // the latest dialog.
        AlertDialog cvv = topUpWithCvvCard();
        ((EditText) cvv.findViewById(R.id.et_pay_cvv)).setText("737");
        cvv.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertResult(R.string.pay_result_paid, PriceUtils.getRechargeAmountsOrDefaults(AppPreferences.getInstance(context)).get(0));
    }

    @Test
    public void wrongCvvIsReportedAndNothingIsPaid() throws Exception {
        AlertDialog cvv = topUpWithCvvCard();
        ((EditText) cvv.findViewById(R.id.et_pay_cvv)).setText("000");
        cvv.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No gateway is set, so the given CVV is refused; the test waits for the refusal toast
        // rather than for a result dialog.
        waitFor(() -> context.getString(R.string.pay_cvv_refused).equals(ShadowToast.getTextOfLatestToast()));
        // The CVV prompt is still the latest dialog, which shows that no result dialog opened
        // after the refusal.
        assertSame(cvv, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Tops up with the member's card 502, whose CVV the gateway asks; returns the CVV prompt. */
    private AlertDialog topUpWithCvvCard() throws Exception {
        CardInfoBean card = storedCard(502, true);
        // Replaces setUp's card 501, so 502 is the card the pay dialog uses.
        ActivityMessageDao.clearCards(context);
        ActivityMessageDao.saveCards(context, new ArrayList<>(Arrays.asList(card)));
        Robolectric.buildActivity(TopUpActivity.class,
                new Intent(context, TopUpActivity.class).putExtra("showDialog", true)).setup();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // The title is checked for null before toString, because the latest dialog can still be
        // the pay dialog, or untitled, while the server answers.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() != null
                && context.getString(R.string.pay_enter_cvv).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void depositIsPaidAndRemembered() throws Exception {
        BackendServer.setGateway(payment -> true);
        RechargeDepositActivity screen = Robolectric.buildActivity(RechargeDepositActivity.class,
                new Intent(context, RechargeDepositActivity.class).putExtra("from", "test")).setup().get();
        // Opens the pay dialog for the deposit, which pay() then submits.
        screen.findViewById(R.id.tv_deposit_pay).performClick();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // With setUp's config, deposit payments go through paypal and the amount here is 49.00.
        assertResult(R.string.pay_result_paid, "49.00");
        // The paid deposit is recorded locally in preferences, not only on the server.
        assertTrue(AppPreferences.getInstance(context).hasDeposit());
        // the deposit is not a top-up
        assertEquals("20.00", call("POST", "v2/member/account", "{}").get("balance").getAsString());
    }

    @Test
    public void vipScreenFromHomeListsTheOffersAndABoughtCardMakesTheMemberVip() throws Exception {
        // The launch goes through the home screen so that the VIP cache is filled before the VIP
        // entry is clicked.
        Activity home = AppLauncher.start();
        waitFor(() -> VipActivityHelper.hasCachedVip(home));
        home.findViewById(R.id.rl_vip).performClick();
        // Robolectric does not launch started activities by itself, so the VIP screen is built
        // from the intent that home recorded.
        RechargeVIPActivity screen = Robolectric.buildActivity(RechargeVIPActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The server offers two club cards.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_club_card)).getAdapter().getItemCount());
        BackendServer.setGateway(payment -> true);
        screen.findViewById(R.id.tv_vip_pay).performClick();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // No card row is clicked, and the paid result reports 9.90.
        assertResult(R.string.pay_result_paid, "9.90");
        // the next start caches the member's VIP state; the member's info then opens
        Activity again = AppLauncher.start();
        // The state is read from the new launch, since the one read before the purchase is not
        // refreshed here.
        waitFor(() -> UserSession.isVip(again));
        // Opening through the push handler with "memberInfo" records the VIPInfoActivity intent on
        // the new home, and the test builds the screen from that intent.
        PushMsgHandler.openViewController(again, "memberInfo");
        VIPInfoActivity info = Robolectric.buildActivity(VIPInfoActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.center_vip_yes), ((TextView) info.findViewById(R.id.vip_info_state)).getText().toString());
    }

    @Test
    public void vipCardPaidFromTheDepositLeavesTheRestOfTheDeposit() throws Exception {
        Activity home = AppLauncher.start();
        // Waits for both the VIP cache and a primary limit of 49.00, which is the deposit that is
        // about to pay.
        waitFor(() -> VipActivityHelper.hasCachedVip(home) && "49.00".equals(UserSession.getPrimaryLimit()));
        home.findViewById(R.id.rl_vip).performClick();
        RechargeVIPActivity screen = Robolectric.buildActivity(RechargeVIPActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the quarter pass, 19.90, is offered to members with a deposit: the deposit pays it
        RecyclerView cards = screen.findViewById(R.id.rv_club_card);
        // Adapter position 1 is the second offer; its frame is clicked to select it before paying.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlItemClubCardFrame).performClick();
        screen.findViewById(R.id.tv_vip_pay).performClick();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        assertResult(R.string.pay_result_paid, "19.90");
        // 49.00 minus 19.90 leaves 29.10 in the primary limit.
        waitFor(() -> "29.10".equals(UserSession.getPrimaryLimit()));
        // The account balance is untouched because the card was paid from the deposit.
        assertEquals("20.00", call("POST", "v2/member/account", "{}").get("balance").getAsString());
        Activity again = AppLauncher.start();
        waitFor(() -> UserSession.isVip(again));
    }

    @Test
    public void bluePayTopUpChecksTheMerchantThenPaysInTheClientOrOnThePage() throws Exception {
        // Starts each run with a fresh SDK, so the first payment below triggers the merchant
        // check.
        BluePayTest.freshSdk();
        // No stored card, so the method picked in topUpWith is the one used.
        ActivityMessageDao.clearCards(context);
        standInPayMethods();
        PackageInfo client = new PackageInfo();
        client.packageName = "asia.bluepay.client";
        client.versionCode = 404005;
        // A package with this name and versionCode 404005 is registered, so the app finds the
        // wallet client installed.
        shadowOf(context.getPackageManager()).installPackage(client);
        // the first payment starts the SDK, whose merchant check the stand-in passes; the order
        // waits for that check, then goes to the client
        topUpWith(11);
        // Waits until the SDK logs, under tag BluePayApi, a line starting "onResponse-d".
        waitFor(() -> ShadowLog.getLogsForTag("BluePayApi").stream().anyMatch(log -> log.msg.startsWith("onResponse-d")));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Read from the application, not the activity, because the wallet intent is started from
        // outside the top-up screen.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("bluewallet://pay.bluepay", wallet.getData().getScheme() + "://" + wallet.getData().getHost());
        String trade = wallet.getData().getQueryParameter("orderId");
        // The orderId query parameter must be "BS" followed by digits; the assertion message shows
        // the actual value.
        assertTrue(trade, trade.matches("BS\\d+"));
        // an older client: the stand-in's page for the next statement opens in the SDK
        client.versionCode = 404004;
        // Re-registering the same package with versionCode 404004 replaces the first entry, so the
        // second top-up sees the older client.
        shadowOf(context.getPackageManager()).installPackage(client);
        topUpWith(11);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BluePayWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must point at a local host and port, under /pay/ followed by "S" and
        // digits.
        assertTrue(page.getStringExtra("weburl"), page.getStringExtra("weburl").matches("http://127.0.0.1:\\d+/pay/S\\d+"));
    }

    @Test
    public void iPay88TopUpTheServerMarksUnpaidIsReportedUnpaid() throws Exception {
        // With no stored card, the top-up falls to iPay88, the method listed under "paymethod".
        ActivityMessageDao.clearCards(context);
        ActivityController<TopUpActivity> controller = Robolectric.buildActivity(TopUpActivity.class,
                new Intent(context, TopUpActivity.class).putExtra("showDialog", true)).setup();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // Polled on the activity's shadow, since the web page is started from the top-up screen.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The extra key is spelled "paymenthod", exactly as the screen puts it.
        assertEquals("ipay88", page.getStringExtra("paymenthod"));
        // back from the iPay88 page without paying
        controller.pause().resume();
        assertResult(R.string.pay_result_failed, "The payment gateway did not take this payment: nothing was charged");
    }

    @Test
    public void everyMethodTheServerOffersCanBePicked() throws Exception {
        standInPayMethods();
        // Each payType from 1 to 4 gets its own config and its own method screen, and every one of
        // them must list all nine codes.
        for (int payType = 1; payType <= 4; payType++) {
            PaymentConfig config = new PaymentConfig();
            config.setPayType(payType);
            ListView list = Robolectric.buildActivity(PayMethodActivity.class, new Intent(context, PayMethodActivity.class)
                    .putExtra(PayMethodActivity.EXTRA_CONFIG, config)).setup().get().findViewById(R.id.lv_pay_method);
            ArrayList<Integer> methods = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The list is read through the adapter, so no rows need to be laid out.
                methods.add(((CardInfoBean) list.getAdapter().getItem(i)).getPayMethod());
            }
            // PayPal, WeChat, BluePay, iDEAL, e-banking, KCP, EZ-Link, iPay88 and the credit gateway
            assertTrue(methods.toString(), methods.containsAll(Arrays.asList(2, 10, 11, 13, 14, 17, 18, 19, 20)));
        }
    }

    @Test
    public void hostedPagesAndPayPalEndUnpaidAndTheUserIsTold() throws Exception {
        ActivityMessageDao.clearCards(context);
        standInPayMethods();
        // the Adyen hosted page (e-banking) and the credit gateway's page: back from them unpaid
        for (int method : new int[]{14, 20}) {
            // Each pass builds a new top-up screen, and topUpWith clears the screen's earlier
            // started intents, so the peek below sees only the new page.
            ActivityController<TopUpActivity> controller = topUpWith(method);
            waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
            controller.pause().resume();
            assertResult(R.string.pay_result_failed, context.getString(R.string.pay_result_unpaid_message));
        }
        // PayPal opens no page here: the failure dialog appears straight after paying.
        topUpWith(2);
        assertResult(R.string.pay_result_failed, context.getString(R.string.pay_paypal_unavailable));
    }

    @Test
    public void ezLinkOpensItsLoadingScreenOnAPhoneWithNfc() throws Exception {
        AppLauncher.start();
        // Waits until the launch has loaded pay methods for payType 1 that include "ez_link".
        waitFor(() -> UserSession.getPayMethods(1).contains("ez_link"));
        topUpWith(18);
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so every poll moves on to the
            // next started activity until LoadingActivity turns up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoadingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void weChatPaymentIsRefusedWithoutTheWeChatApp() throws Exception {
        ActivityMessageDao.clearCards(context);
        // With WeChatPay as the only method and no stored cards, the pay dialog uses WeChat.
        payMethods("{\"paymethod\":[\"WeChatPay\"],\"recharge\":[\"WeChatPay\"]}");
        Robolectric.buildActivity(TopUpActivity.class,
                new Intent(context, TopUpActivity.class).putExtra("showDialog", true)).setup();
        pay(ShadowAlertDialog.getLatestAlertDialog());
        // The reason is the we_chat_remind string filled in with the WeChat name string.
        assertResult(R.string.pay_result_failed, context.getString(R.string.we_chat_remind,
                context.getString(R.string.payType_weixin)));
    }

    @Test
    public void setDefaultCardThenDeleteCard() throws Exception {
        CardInfoBean second = storedCard(502, false);
        // Saved without clearing, so setUp's default card 501 and the non-default 502 both get
        // rows.
        ActivityMessageDao.saveCards(context, new ArrayList<>(Arrays.asList(second)));
        PaymentConfig config = new PaymentConfig();
        config.setPayType(1);
        PayMethodActivity screen = Robolectric.buildActivity(PayMethodActivity.class,
                new Intent(context, PayMethodActivity.class).putExtra(PayMethodActivity.EXTRA_CONFIG, config)).setup().get();
        ListView list = screen.findViewById(R.id.lv_pay_method);

        // Row positions are looked up by card id, since the order of the list is not fixed by this
        // test.
        int first = row(list, 501);
        int other = row(list, second.getId());
        // Each getView call builds the row afresh with a null convertView; the click goes to that
        // new row.
        list.getAdapter().getView(other, null, list).findViewById(R.id.set_default_ll).performClick();
        waitFor(() -> ((CardInfoBean) list.getAdapter().getItem(other)).isDefaults());
        // Making 502 the default clears the flag on 501.
        assertFalse(((CardInfoBean) list.getAdapter().getItem(first)).isDefaults());
        assertEquals(context.getString(R.string.credit_card_set_to_default_success), ShadowToast.getTextOfLatestToast());

        int rows = list.getAdapter().getCount();
        // The server's count is read before deleting, so the check afterwards is relative and does
        // not depend on how many cards the backend starts with.
        int stored = call("GET", "member/card", null).getAsJsonArray("list").size();
        list.getAdapter().getView(first, null, list).findViewById(R.id.delete_method_rl).performClick();
        // The row count drops by exactly one.
        waitFor(() -> list.getAdapter().getCount() == rows - 1);
        assertNull(ActivityMessageDao.getCardById(context, 501));
        // The delete reaches both local storage and the server.
        assertEquals(stored - 1, call("GET", "member/card", null).getAsJsonArray("list").size());
    }

    // WeChat's tip shows until it is dismissed, to riders of every country
    @Test
    public void weChatRowShowsItsTipToAMainlandRider() throws Exception {
        JsonObject info = call("POST", "v2/member/current", "{}");
        // The fetched member is given country code 86 and saved again before the screen opens.
        info.addProperty("countryCode", 86);
        UserSession.saveUserBasicInfo(GSON.fromJson(info, UserBasicInfo.class));
        PaymentConfig config = new PaymentConfig();
        config.setPayType(1);
        PayMethodActivity screen = Robolectric.buildActivity(PayMethodActivity.class,
                new Intent(context, PayMethodActivity.class).putExtra(PayMethodActivity.EXTRA_CONFIG, config)).setup().get();
        ListView list = screen.findViewById(R.id.lv_pay_method);
        int weChat = 0;
        // Scans to the first row with method code 10.
        while (((CardInfoBean) list.getAdapter().getItem(weChat)).getPayMethod() != 10) {
            weChat++;
        }
        assertEquals(View.VISIBLE, list.getAdapter().getView(weChat, null, list).findViewById(R.id.tv_tips).getVisibility());
    }

    @Test
    public void paymentMethodHelperChoosesAllowedMethodsAndFees() {
        // Under setUp's config, iPay88 is the default for payType 1.
        assertSame(Ipay88PayMethod.getInstance(), PaymentMethodHelper.getDefaultPayMethod(1));
        assertSame(WeChatPayMethod.getInstance(), PaymentMethodHelper.getAvailablePayMethod(10, 1));
        // PayPal (2) is refused for payType 1 but allowed for payType 2.
        assertNull(PaymentMethodHelper.getAvailablePayMethod(2, 1));
        assertEquals(2, PaymentMethodHelper.getAvailablePayMethod(2, 2).getType());
        // 10.00 lies inside ipay88's 0–100 band, so the text is the 1.50 fee.
        assertEquals("1.50", PaymentMethodHelper.getPayMethodText(Ipay88PayMethod.getInstance(), "10.00"));
        // 150.00 is above maxAmount 100, and the text is "0".
        assertEquals("0", PaymentMethodHelper.getPayMethodText(Ipay88PayMethod.getInstance(), "150.00"));
        // WeChatPay has no payFee entry, and a null method also gives "0".
        assertEquals("0", PaymentMethodHelper.getPayMethodText(WeChatPayMethod.getInstance(), "10.00"));
        assertEquals("0", PaymentMethodHelper.getPayMethodText(null, "10.00"));
    }

    // ---- helpers ----

    /** The pay methods the stand-in offers, loaded as home loads them. */
    private void standInPayMethods() throws Exception {
        // Dropping the cached bean makes the session read the freshly loaded methods.
        UserSession.payMethodBean = null;
        // Loaded with a null argument, and the test then only polls the session for the result.
        new MemberRepository().getPayMethods(null);
        // PayPal appearing for payType 1 marks the load as done.
        waitFor(() -> UserSession.getPayMethods(1).contains("paypal"));
    }

    /** A top-up whose pay dialog's method is picked in the method list, then paid. */
    private ActivityController<TopUpActivity> topUpWith(int method) throws Exception {
        ActivityController<TopUpActivity> controller = Robolectric.buildActivity(TopUpActivity.class,
                new Intent(context, TopUpActivity.class).putExtra("showDialog", true)).setup();
        // Tapping the method row in the pay dialog starts the method list for a result.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_pay_method).performClick();
        Intent ask = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Cleared so that later peeks on this screen see only the pages started by the payment.
        shadowOf(controller.get()).clearNextStartedActivities();
        PayMethodActivity methods = Robolectric.buildActivity(PayMethodActivity.class, ask).setup().get();
        ListView list = methods.findViewById(R.id.lv_pay_method);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CardInfoBean) list.getAdapter().getItem(i)).getPayMethod() == method) {
                // The loop does not break, so every row with a matching code is clicked.
                list.getAdapter().getView(i, null, list).findViewById(R.id.pay_method_bg).performClick();
            }
        }
        // Delivers the list's result code and intent back to the top-up screen, which is what a
        // real return would do.
        shadowOf(controller.get()).receiveResult(ask, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        pay(ShadowAlertDialog.getLatestAlertDialog());
        return controller;
    }

    private static int row(ListView list, long cardId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CardInfoBean) list.getAdapter().getItem(i)).getId() == cardId) {
                return i;
            }
        }
        // Fails the test when no row carries the card id.
        throw new AssertionError("no row for card " + cardId);
    }

    private void payMethods(String json) {
        // Parsed straight into SupportPayMethodBean; keys missing from the JSON, such as payFee in
        // the WeChat test, are left unset.
        AppPreferences.getInstance(context).setSupportPayMethod(GSON.fromJson(json, SupportPayMethodBean.class));
        // Dropping the cached bean makes the new config the one in use, as in standInPayMethods.
        UserSession.payMethodBean = null;
    }

    private static CardInfoBean storedCard(long id, boolean defaults) {
        // All fields except the id and the default flag are the same for every test card.
        CardInfoBean card = new CardInfoBean(id, 10001, "411111", "1111", "Visa 1111", "visa", "SG", true, 0, 0, defaults,
                "adyen", false);
        card.setType(0);
        return card;
    }

    /** Presses the pay dialog's pay button. */
    private static void pay(AlertDialog payDialog) {
        // Fails straight away when the given dialog is not showing, for example when a different
        // dialog came up.
        assertTrue(payDialog.isShowing());
        payDialog.findViewById(R.id.tv_pay_submit).performClick();
    }

    /** The result dialog's title, and the end of its message. */
    private void assertResult(int title, String message) throws Exception {
        // Waits for a showing dialog with a non-empty title, because the pay dialog can still be
        // the latest one while the server answers.
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle() != null
                    && shadowOf(dialog).getTitle().length() > 0;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joined as "title: message" so that a failed assertion prints both parts.
        String shown = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        // The title must match in full and the message only at its end, so a message such as "Paid
        // 10.00" passes for the amount "10.00".
        assertTrue(shown, shown.startsWith(context.getString(title) + ": ") && shown.endsWith(message));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds 20 ms apart, about ten seconds, before the timeout.
        for (int i = 0; i < 500; i++) {
            // Idling before each check runs the callbacks posted to the main thread, where the
            // screens handle server replies.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private JsonObject call(String method, String path, String body) throws Exception {
        // The path is appended to the belvara.api.url property as given, for example
        // "v2/member/login".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("belvara.api.url") + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        // GET calls pass a null body and so send neither a body nor a Content-Type.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failed request
        // fails the test; the "\\A" delimiter reads the whole reply as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty reply is read as "{}" so that callers always get an object.
            return GSON.fromJson(s.hasNext() ? s.next() : "{}", JsonObject.class);
        }
    }
}
