package com.belvara.business.userRelated.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.message.PushMsgHandler;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.BikeBookRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.request.UnlockPassRequest;
import com.google.gms.sphere.activity.SphereH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The penalties and red-packet lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PenaltiesRedPacketTest {

    @Before
    public void setUp() {
        // No lock is placed; these tests reach the rides only through the server requests.
        TestRider.ready(null);
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void penaltiesListPages() {
        // A bare activity that only receives the intent the push handler starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushMsgHandler.openViewController(host, "negativeRecord");
        Activity screen = Robolectric.buildActivity(UserPenaltiesCreditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.credit_penalties_list);
        // Four adapter items are the header, two penalty rows and the footer; after the next page
        // there are five.
        TestRider.waitFor(() -> list.getAdapter().getCount() == 4);
        // The footer asks for the next page: two rows, then the last one (header and footer count too)
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        TestRider.waitFor(() -> list.getAdapter().getCount() == 5);
        // After the last page the footer reads no-more.
        assertEquals(screen.getString(R.string.xlistview_footer_no_more), ((TextView) footer).getText().toString());
    }

    @Test
    public void redPacketsListTheMembersOwnAndATapOpensTheSphereEnvelope() throws Exception {
        // a ride of 30 minutes or more (the data file's rule) earns the member a packet
        TestRider.call(new BikeBookRequest("100001"), OnlyMessageBean.class);
        TestRider.call(new UnlockPassRequest("1", "100001"), LockCmdResult.class);
        TestBackend.start().passTime(Duration.ofMinutes(30).toMillis());
        TestRider.call(new HandLockRequest("100001"), OnlyMessageBean.class);
        UserRedPacketActivity screen = AppLauncher.openFromHomeMenu(R.id.menu_home_red_packets, UserRedPacketActivity.class);
        ListView list = screen.findViewById(R.id.user_red_packet_list);
        // Four items; the packets at positions 1 and 2 are checked below, S$1.00 being the one
        // this ride earned.
        TestRider.waitFor(() -> list.getAdapter().getCount() == 4);
        View earned = list.getAdapter().getView(1, null, list);
        assertEquals("S$1.00", ((TextView) earned.findViewById(R.id.red_packet_amount)).getText().toString());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("S$2.00", ((TextView) row.findViewById(R.id.red_packet_amount)).getText().toString());
        // The tapped packet's amount, 2.00, ends the URL handed to the Sphere screen.
        list.performItemClick(row, 2, 0);
        Intent sphere = shadowOf(screen).getNextStartedActivity();
        assertEquals(SphereH5Activity.class.getName(), sphere.getComponent().getClassName());
        assertTrue(sphere.getStringExtra("open_url").endsWith("?amount=2.00"));
    }
}
