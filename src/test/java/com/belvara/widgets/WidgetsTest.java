/*
 * Drives three custom widgets on a plain Activity: XListView's pull-to-refresh and load-more
 * callbacks, GridPasswordView's split input and finish callback, and ConvenientBanner's pages,
 * click listener and timed turning. Each view is set as the activity's content and the main looper
 * idled so that it is laid out. Touches are built as MotionEvents and sent straight to
 * onTouchEvent. Every callback appends to the events list, whose final contents each test asserts.
 */
package com.belvara.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.widgets.convenientbanner.ConvenientBanner;
import com.belvara.widgets.convenientbanner.holder.HolderCreator;
import com.belvara.widgets.inputNumber.GridPasswordView;
import com.belvara.widgets.inputNumber.PasswordListeners;
import com.belvara.widgets.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A new list for each test, since JUnit creates a fresh instance for each test method.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view);
        // Idles so that layout and posted work complete before the test touches the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View view, int action, float y) {
        // Only y varies: x stays at 10, and the down time and event time are both the current
        // uptime.
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void xListViewPullRefreshesAndEndLoadsMoreUntilNoMore() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                events.add("refresh");
            }

            @Override
            public void onLoadMore() {
                events.add("more");
            }
        });
        show(list);
        // Dragging down 390 px, from y 10 to 400, and releasing fires onRefresh.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        list.stopRefresh();
        // Going idle on the short list after the refresh has stopped fires onLoadMore once.
        list.onScrollStateChanged(list, XListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.noMoreData();
        // After noMoreData the same idle event adds nothing, so events end with refresh, then
        // more.
        list.onScrollStateChanged(list, XListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("refresh", "more"), events);
    }

    @Test
    public void gridPasswordViewReportsFinishedInput() {
        GridPasswordView view = new GridPasswordView(activity);
        // Each cell holds three characters, so a nine-digit input fills three cells.
        view.setSingleTextMaxLength(3);
        view.setPasswordVisibility(true);
        view.setOnPasswordChangedListener(new PasswordListeners.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                events.add(psw);
            }
        });
        EditText input = (EditText) view.getChildAt(0);
        // Eight digits and then a ninth: onInputFinish fires once, with all nine digits, only
        // after the last one arrives.
        input.setText("12345678");
        input.append("9");
        assertEquals(Arrays.asList("123456789"), events);
        // Child 2 shows the middle three digits, 456, as plain text because visibility was turned
        // on.
        assertEquals("456", ((TextView) view.getChildAt(2)).getText().toString());
    }

    @Test
    public void convenientBannerShowsPagesTurnsAndReportsClicks() {
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        banner.setPages(new HolderCreator() {
            @Override
            public Holder createHolder() {
                return new Holder<String>() {
                    TextView view;

                    @Override
                    public View createView(Context context) {
                        view = new TextView(context);
                        return view;
                    }

                    @Override
                    public void update(Context context, int position, String data) {
                        view.setText(data);
                    }
                };
            }
        }, Arrays.asList("a", "b", "c"));
        banner.setOnItemClickListener(position -> events.add("click " + position));
        show(banner);
        assertEquals(0, banner.getCurrentItem());
        // The banner's first child is the pager that holds the page views.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks only the page showing "a", which is position 0.
            if ("a".contentEquals(((TextView) pager.getChildAt(i)).getText())) {
                pager.getChildAt(i).performClick();
            }
        }
        // Turns every 3000 ms, so idling 3000 ms of looper time advances one page, from 0 to 1.
        banner.startTurning(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
        // The click reports position 0, and turning adds no click event.
        assertEquals(Arrays.asList("click 0"), events);
    }
}
