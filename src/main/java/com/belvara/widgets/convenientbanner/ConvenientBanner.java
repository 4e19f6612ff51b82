/*
 * Shows a list of items as swipeable pages in an internal ViewPager; a holder from the
 * HolderCreator builds each page's view and fills it with its item. setPages and setCanLoop store
 * their input and call refresh, which rebuilds the adapter. When looping, the adapter reports
 * LOOP_PAGES copies of the list and refresh starts in the middle. Adapter positions are reduced
 * modulo the list size before they reach a holder, the click listener, the page-change listener or
 * getCurrentItem. startTurning posts a task that moves on one page per interval until stopTurning
 * runs or the view is detached.
 */
package com.belvara.widgets.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvara.widgets.convenientbanner.holder.HolderCreator;
import com.belvara.widgets.convenientbanner.listener.OnBannerPageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging banner: pages built by a HolderCreator from a list, optional endless loop and
 * auto-turning, page taps and page changes reported by list position.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /**
     * Number of copies of the list the looping adapter exposes; with 5 items the pager has 1500
     * positions and refresh starts at 750, which is list position 0, so about 150 full rounds can
     * be swiped either way before an end.
     */
    private static final int LOOP_PAGES = 300;
    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private HolderCreator creator;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;
    private OnBannerPageClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                if (data.size() > 1) {
                    // Moves forward one position and wraps to position 0 after the adapter's last
                    // page; the task reposts itself while turning stays true, and with one item or
                    // none it only waits.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < adapter.getCount() ? viewPager.getCurrentItem() + 1 : 0);
                }
                postDelayed(this, turningTime);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Looping needs at least two items; with one item or none the pager shows the list as
            // it is.
            return canLoop && data.size() > 1 ? data.size() * LOOP_PAGES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // The list index is the remainder of the adapter position, and the same index is
            // captured as real for the click listener.
            final int real = position % data.size();
            // A new holder for each page, because a holder's update fills the view that same
            // holder just built.
            HolderCreator.Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.update(getContext(), real, data.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reports the list index, not the adapter position; the empty check keeps the
                // remainder from dividing by zero.
                if (pageChangeListener != null && !data.isEmpty()) {
                    pageChangeListener.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(HolderCreator creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        refresh();
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        refresh();
        return this;
    }

    private void refresh() {
        // Detaching the adapter first makes the pager drop its pages, so they are rebuilt from the
        // new list and loop flag; with no creator the banner stays empty.
        viewPager.setAdapter(null);
        if (creator == null) {
            return;
        }
        viewPager.setAdapter(adapter);
        // getCount is larger than the list only when looping, so the jump to the middle happens
        // only then; false skips the scroll animation.
        if (adapter.getCount() > data.size()) {
            viewPager.setCurrentItem(data.size() * LOOP_PAGES / 2, false);
        }
    }

    public ConvenientBanner startTurning(long time) {
        // Removes any pending post first, so repeated calls leave one task running at the new
        // interval.
        stopTurning();
        turning = true;
        turningTime = time;
        postDelayed(turnTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public ConvenientBanner setOnItemClickListener(OnBannerPageClickListener listener) {
        clickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /** Position of the shown page in the page list. */
    public int getCurrentItem() {
        return data.isEmpty() ? 0 : viewPager.getCurrentItem() % data.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating post when the view leaves the window.
        stopTurning();
        super.onDetachedFromWindow();
    }
}
