/*
 * Drives the delivery order detail screen through the app's own navigation. Each test opens home's
 * delivery-orders menu, picks a row of the in-progress list, and builds OrderDetailActivity from
 * the intent the list started. One test pays the unpaid first order with a saved card through the
 * pay dialog, one cancels it through CancelReasonActivity, and one dials the driver of the second
 * order. TestRider.ready runs before each test and TestRider.settle after it. open is also used by
 * DriverLocationActivityTest.
 */
package com.garvelor.delivery.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestRider;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.widgets.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/** A delivery order's detail, opened from its list: pay it, cancel it with a reason, call its driver. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        TestRider.ready(null);
    }

    /** Opens the row-th order of the in-progress list, on the delivery orders that home's menu opens. */
    static OrderDetailActivity open(int row) throws Exception {
        // Going through the home menu makes the list screen load its orders as it does in the app.
        OrderListActivity orders = AppLauncher.openFromHomeMenu(R.id.menu_home_delivery_orders, OrderListActivity.class);
        XListView list = (XListView) orders.findViewById(R.id.fl_order_progress).findViewById(R.id.listView);
        // Waits until the adapter holds more items than header, footer and row together, so that
        // the row exists. For row 1 with one header and one footer, the count must reach 4.
        TestRider.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + row);
        // The position skips the header views, so row 0 is the first order.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        // Robolectric records a started intent but does not launch it, so the detail is built from
        // that intent here.
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // A filled current-address line marks that the order's detail has loaded.
        TestRider.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_current_address)).length() > 0);
        return screen;
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void unpaidOrderIsPaidThroughThePayDialog() throws Exception {
        // Every payment handed to the backend gateway succeeds in this test.
        BackendServer.setGateway(payment -> true);
        CardInfoBean card = new CardInfoBean(501, 10001, "411111", "1111", "Visa 1111", "visa", "SG", true, 0, 0, true,
                "adyen", false);
        // The card is saved before the screen opens.
        ActivityMessageDao.saveCards(RuntimeEnvironment.getApplication(), Collections.singletonList(card));
        OrderDetailActivity screen = open(0);
        // Address and unit are joined by two spaces.
        assertEquals("1 Orchard Road  #01-01", ((TextView) screen.findViewById(R.id.tv_current_address)).getText().toString());
        TextView pay = (TextView) screen.findViewById(R.id.tv_btn_bottom);
        assertEquals("Pay", pay.getText().toString());

        pay.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The amount is shown as S$ with two decimals.
        assertEquals("S$ 8.00", ((TextView) dialog.findViewById(R.id.tv_pay_amount)).getText().toString());
        dialog.findViewById(R.id.tv_pay_submit).performClick();
        // A newer dialog replacing the pay dialog marks that the payment result came back.
        TestRider.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        assertEquals(screen.getString(R.string.pay_result_paid), title);
        // The result message ends with the paid amount.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("8.00"));
        // paid, it waits for a driver: no Pay button any more
        assertEquals(View.GONE, open(0).findViewById(R.id.tv_btn_bottom).getVisibility());
    }

    @Test
    public void cancelledOrderAsksForTheReason() throws Exception {
        OrderDetailActivity screen = open(0);
        // Cancel first asks for confirmation in a support-library dialog; its positive button goes
        // ahead.
        screen.findViewById(R.id.tv_btn_cancel).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the started intent queued, so the get on the next line still returns it.
        TestRider.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CancelReasonActivity.class.getName(), next.getComponent().getClassName());

        CancelReasonActivity reason = Robolectric.buildActivity(CancelReasonActivity.class, next).setup().get();
        // Submitting with no reason chosen shows a toast and nothing more.
        reason.findViewById(R.id.tv_submit).performClick();
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) reason.findViewById(R.id.rg_cancel_reason)).check(2);
        // With reason id 2 checked, submit sends the cancel, and the screen finishes once that is
        // done.
        reason.findViewById(R.id.tv_submit).performClick();
        TestRider.waitFor(reason::isFinishing);
        assertEquals("Thank you for telling us", ShadowToast.getTextOfLatestToast());
        // the cancelled order has ended: the in-progress list now starts with the driver's order
        assertEquals("1234", ((TextView) open(0).findViewById(R.id.tv_send_code)).getText().toString());
    }

    @Test
    public void driverCanBeCalled() throws Exception {
        // Row 1 is the order with a driver: it shows the code 1234 and hides the cancel button.
        OrderDetailActivity screen = open(1);
        assertEquals("1234", ((TextView) screen.findViewById(R.id.tv_send_code)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_btn_cancel).getVisibility());

        screen.findViewById(R.id.iv_phone).performClick();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6587654321", dial.getDataString());
    }
}
