/*
 * Opens the delivery orders screen from home's menu before each test and checks its two lists
 * through their XListView adapters. The in-progress list shows two orders and opens the detail of
 * the tapped one. The completed list loads sixteen rows, gets one more from its footer, and starts
 * over on refresh. show picks a list by its container, rows counts the data rows, and row reads a
 * text from a fresh row view.
 */
package com.garvelor.delivery.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestRider;
import com.belvara.widgets.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delivery order lists, on their screen that home's menu opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * The list screen, opened anew for each test.
     */
    private OrderListActivity host;

    @Before
    public void setUp() throws Exception {
        TestRider.ready(null);
        host = AppLauncher.openFromHomeMenu(R.id.menu_home_delivery_orders, OrderListActivity.class);
    }

    /** The list in the container id (in progress or completed). */
    private XListView show(int id) {
        // Each container holds its own listView, so the container is searched first to pick
        // between the two.
        return (XListView) host.findViewById(id).findViewById(R.id.listView);
    }

    /** Rows of the list, without its header and footer. */
    private static int rows(XListView list) {
        // Header and footer are adapter items too, so both are subtracted: 18 items with one of
        // each gives 16 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String row(XListView list, int index, int id) {
        // The adapter makes a new view for the row, so its text can be read even when the row is
        // not laid out.
        View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void inProgressOrdersShowAndOpenTheirDetail() {
        XListView list = show(R.id.fl_order_progress);
        TestRider.waitFor(() -> rows(list) == 2);
        assertEquals("Order D0001", row(list, 0, R.id.tv_order_no));
        assertEquals("Unpaid", row(list, 0, R.id.tv_order_status));
        assertEquals("5 Raffles Place", row(list, 1, R.id.tv_from_address));
        assertEquals("Driver on the way", row(list, 1, R.id.tv_order_status));
        // The in-progress container's tips box stays hidden while it has orders.
        assertEquals(View.GONE, host.findViewById(R.id.fl_order_progress).findViewById(R.id.ll_tips).getVisibility());

        // Taps the second order, past the header.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListFragment.class.getPackage().getName() + ".OrderDetailActivity",
                next.getComponent().getClassName());
        // The detail receives the order number without the "Order " prefix shown in the list.
        assertEquals("D0002", next.getStringExtra("orderNo"));
    }

    @Test
    public void completedOrdersLoadPageByPage() {
        XListView list = show(R.id.fl_order_completed);
        // The first page holds 16 completed orders.
        TestRider.waitFor(() -> rows(list) == 16);
        assertEquals("Delivered", row(list, 0, R.id.tv_order_status));

        // the footer's tap asks for the next page, the last one: the footer goes
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last item.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        assertNotNull(footer);
        footer.performClick();
        // The next page adds a single order, C1017, as the 17th row.
        TestRider.waitFor(() -> rows(list) == 17);
        assertEquals("Order C1017", row(list, 16, R.id.tv_order_no));
        // Once the last page is in, the list hides its footer.
        assertEquals(View.GONE, footer.getVisibility());

        // a refresh starts again from the first page, and the footer loads the next one again
        list.startRefresh();
        // A refresh drops the second page, back to 16 rows, and shows the footer again.
        TestRider.waitFor(() -> rows(list) == 16);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        TestRider.waitFor(() -> rows(list) == 17);
    }
}
