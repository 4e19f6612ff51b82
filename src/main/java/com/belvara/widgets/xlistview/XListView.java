/*
 * Adds a header TextView whose height follows the finger and a footer TextView that starts
 * load-more, both driven by the flags refreshing, loading and noMore. A downward drag at the top
 * of the list grows the header; releasing past four times the footer's top padding calls
 * startRefresh, which notifies the listener and keeps the header open until stopRefresh. Load-more
 * starts from a footer tap or, with auto load on, when scrolling stops with the last row visible.
 * The owner ends it with stopLoadMore, noMoreData or loadMoreFailed.
 */
package com.belvara.widgets.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom (a footer tap, or
 * reaching the end when auto load is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private String refreshTime = "";
    private float lastY = -1;
    private int pullDistance;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels converted to pixels; it becomes the footer's vertical
        // padding, and that padding is the unit of the pull threshold.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 0, 0, 0);
        header.setHeight(0);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText(R.string.xlistview_footer_hint_normal);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The false arguments keep the header and footer from being selectable list items.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Either way noMore is cleared and the normal footer text restored, so a list that
        // reported its end can load again.
        noMore = false;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    public void disablePullLoad() {
        setPullLoadEnable(false);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time == null ? "" : time;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText(R.string.xlistview_header_hint_loading);
        // Opens the header to the release threshold, four times the footer's top padding; with
        // 12dp on a density-2 screen that is 96 pixels.
        header.setHeight(footer.getPaddingTop() * 4);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setHeight(0);
    }

    private void startLoadMore() {
        // Refused while disabled, already loading, at the end of the data or during a refresh, so
        // the listener is not called twice for one load.
        if (!pullLoadEnable || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        footer.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loading = false;
        // After noMoreData the end text stays; only a normal finish restores the hint.
        if (!noMore) {
            footer.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void noMoreData() {
        loading = false;
        noMore = true;
        footer.setText(R.string.xlistview_footer_no_more);
    }

    public void loadMoreFailed() {
        // noMore stays false, so a footer tap or the next scroll to the end tries again.
        loading = false;
        footer.setText(R.string.xlistview_footer_failed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the previous event, so the header height builds up
                // step by step with half the finger's travel; once a pull has started, an upward
                // move can shrink it back to zero.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pullDistance > 0)) {
                    pullDistance = Math.max(0, pullDistance + (int) (dy / 2));
                    header.setHeight(pullDistance);
                    header.setText(getResources().getString(pullDistance > footer.getPaddingTop() * 4
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal) + "\n" + refreshTime);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // Up, cancel and other actions end the pull: past the threshold a refresh starts,
            // otherwise the header closes unless a refresh is running.
            default:
                lastY = -1;
                if (pullDistance > footer.getPaddingTop() * 4) {
                    startRefresh();
                } else if (!refreshing) {
                    header.setHeight(0);
                }
                pullDistance = 0;
                break;
        }
        // Events are always passed on, so the list still scrolls during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this checks that the footer's row has been
        // reached.
        if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
