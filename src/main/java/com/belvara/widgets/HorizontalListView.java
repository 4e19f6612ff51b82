/*
 * Shows adapter items side by side in a horizontally scrolling AdapterView that keeps only the
 * on-screen children and reuses removed ones as convert views. Gestures, flings and smoothScrollTo
 * only change currentX and request layout. Each onLayout pass clamps currentX, shifts by its
 * difference from lastScrollX, drops children that left the view, adds adapter views at both edges
 * and places the row from displayOffset. While the Scroller runs, onLayout posts another layout,
 * so a fling plays as a chain of layout passes.
 */
package com.belvara.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

    public boolean scrollable = true;
    /**
     * When set, every touch asks it not to intercept, so horizontal drags stay in this list.
     */
    public ViewPager viewPager;
    /**
     * Target scroll offset in pixels, written by gestures and the Scroller and clamped in
     * onLayout.
     */
    protected int currentX;
    /**
     * Scroll offset at which the children are currently laid out.
     */
    protected int lastScrollX;
    protected Scroller scroller;
    protected ListAdapter adapter;
    /**
     * Largest scroll offset; it stays MAX_VALUE until fillRight adds the last adapter item.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left x of the first child relative to this view; it is zero or negative once the list is
     * scrolled.
     */
    private int displayOffset = 0;
    private Queue<View> recycler = new LinkedList<View>();
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private GestureDetector gestureDetector;
    /**
     * leftIndex is the adapter position just before the first child and rightIndex the one just
     * after the last, so children cover leftIndex + 1 to rightIndex − 1. Values −1 and 0 mean no
     * children, with filling starting at item 0.
     */
    private int leftIndex = -1;
    private int rightIndex = 0;
    private boolean dataChanged = false;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Returns to the starting scroll state with a new Scroller and GestureDetector; children are
     * left alone, which resetLayout handles.
     */
    private synchronized void reset() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        lastScrollX = 0;
        currentX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Moves the data observer to the new adapter and rebuilds from item 0 on the next layout.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        resetLayout();
    }

    private synchronized void resetLayout() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Treats every position as one view width. Position 3 in a 500 px view targets 1500, which is
     * then clamped to 0..childCount × width, giving 1000 with two children.
     */
    @Override
    public void setSelection(int position) {
        int start = position * getWidth();
        int max = getChildCount() * getWidth();

        start = start > 0 ? start : 0;
        start = start <= max ? start : max;

        smoothScrollTo(start);
    }

    /**
     * addViewInLayout does not request another layout, which matters because this runs inside
     * onLayout; index −1 appends and 0 prepends. Children are measured with this view's size as
     * AT_MOST bounds.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);
        child.measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (adapter != null) {
            // After onChanged, all children are dropped and the indices start again at item 0, but
            // the old offset is kept in currentX. With lastScrollX 300, this pass has dx = −300,
            // so fillRight adds items until 800 px are covered in a 500 px view and item 0 is
            // placed at x = −300.
            if (dataChanged) {
                int old = lastScrollX;
                reset();
                removeAllViewsInLayout();
                currentX = old;

                dataChanged = false;
            }

            // While a fling or smooth scroll runs, take the Scroller's current position.
            if (scroller.computeScrollOffset()) {
                currentX = scroller.getCurrX();
            }

            // Clamp at both ends; forcing the Scroller to finish stops a fling that has reached an
            // edge.
            if (currentX <= 0) {
                currentX = 0;
                scroller.forceFinished(true);
            }

            if (currentX >= maxX) {
                currentX = maxX;
                scroller.forceFinished(true);
            }

            // How far the children move: raising currentX by 40 gives dx = −40, which shifts every
            // child 40 px left.
            int dx = lastScrollX - currentX;

            // Removing first puts the removed views in the recycler, where the fill steps that
            // follow can reuse them.
            removeOffscreenViews(dx);
            fillLayout(dx);
            positionChildren(dx);

            lastScrollX = currentX;

            // Lay out again on the next frame until the Scroller is done.
            if (!scroller.isFinished()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Fills from the right edge of the last child and the left edge of the first; with no children
     * both edges are 0.
     */
    private void fillLayout(int dx) {
        View child = getChildAt(getChildCount() - 1);
        int edge = child != null ? child.getRight() : 0;

        fillRight(edge, dx);

        child = getChildAt(0);
        edge = child != null ? child.getLeft() : 0;

        fillLeft(edge, dx);
    }

    /**
     * Appends items after rightIndex while the shifted edge is still inside the view. When the
     * last item is added, maxX becomes the offset that puts its right edge at the view's right
     * edge: lastScrollX 200, edge 1300 and width 500 give 1000. Content narrower than the view
     * gives 0.
     */
    private void fillRight(int position, int dx) {
        while ((position + dx < getWidth()) && (rightIndex < adapter.getCount())) {
            View child = adapter.getView(rightIndex, recycler.poll(), this);
            addAndMeasureChild(child, -1);

            position += child.getMeasuredWidth();

            if (rightIndex == adapter.getCount() - 1) {
                maxX = lastScrollX + position - getWidth();
            }

            if (maxX < 0) {
                maxX = 0;
            }

            rightIndex++;
        }
    }

    /**
     * Prepends earlier items while the shifted left edge is still right of 0, moving displayOffset
     * left by each width so existing children keep their place.
     */
    private void fillLeft(int position, int dx) {
        while ((position + dx > 0) && (leftIndex >= 0)) {
            View child = adapter.getView(leftIndex, recycler.poll(), this);
            addAndMeasureChild(child, 0);

            position -= child.getMeasuredWidth();
            leftIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Recycles children that would lie wholly outside the view after the shift. Removing on the
     * left advances leftIndex and moves displayOffset right so the rest stay put; removing on the
     * right only lowers rightIndex, because placement runs from the left.
     */
    private void removeOffscreenViews(int dx) {
        View child = getChildAt(0);
        while (child != null && (child.getRight() + dx <= 0)) {
            displayOffset += child.getMeasuredWidth();
            recycler.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && (child.getLeft() + dx >= getWidth())) {
            recycler.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies dx to displayOffset, then lays children out left to right at their measured height,
     * stepping by each measured width plus its right padding.
     */
    private void positionChildren(int dx) {
        int count = getChildCount();

        if (count > 0) {
            displayOffset += dx;
            int offset = displayOffset;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                child.layout(offset, 0, offset + w, child.getMeasuredHeight());
                offset += w + child.getPaddingRight();
            }
        }
    }

    /**
     * Scrolls from currentX to x over the Scroller's default duration; onLayout reads the Scroller
     * on each pass.
     */
    public synchronized void smoothScrollTo(int x) {
        scroller.startScroll(currentX, 0, x - currentX, 0);
        requestLayout();
    }

    // 解决ListView和ViewPager左右滑动冲突的问题
    private int touchStartX, touchStartY;

    /**
     * Feeds every event to the GestureDetector and returns its result, so children get no touches
     * through normal dispatch; taps reach them only as item listener calls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) ev.getX();
                touchStartY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                // Hands the gesture back to the parent unless horizontal travel beats vertical
                // travel by at least 10 px. For example, 30 px across and 25 px down gives 5,
                // which lets the parent intercept.
                if (Math.abs(curX - touchStartX) - Math.abs(curY - touchStartY) < 10)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Stops any fling on touch; returning true consumes ACTION_DOWN, so the rest of the gesture
     * keeps arriving.
     */
    protected boolean handleDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    /**
     * Velocity is negated because a leftward fling (negative velocityX) must raise the offset; the
     * Scroller keeps the fling within 0..maxX.
     */
    protected boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Changes to the Scroller and currentX share the lock on this with onLayout.
        synchronized (HorizontalListView.this) {
            scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.handleDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.handleFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is the old x minus the new x, so dragging left raises currentX;
                // onLayout clamps the result.
                currentX += (int) distanceX;
            }
            requestLayout();

            return true;
        }

        // Hit tests the children and maps child i to adapter position leftIndex + 1 + i, so
        // leftIndex 4 and i = 2 give position 7. The click listener and then the select listener
        // run for the first hit only.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(HorizontalListView.this, child, leftIndex + 1 + i, adapter.getItemId(leftIndex + 1 + i));
                    }

                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(HorizontalListView.this, child, leftIndex + 1 + i, adapter.getItemId(leftIndex + 1 + i));
                    }
                    break;
                }
            }
            return true;
        }

        // Uses the same hit test and position mapping as taps, but for the long-click listener.
        @Override
        public void onLongPress(MotionEvent e) {
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(HorizontalListView.this, child, leftIndex + 1 + i, adapter.getItemId(i + (leftIndex + 1)));
                    }
                    break;
                }
            }
        }

        // Compares on-screen rectangles with raw event coordinates, so neither scroll offset nor
        // parent position needs converting.
        private boolean isTouchInside(MotionEvent e, View child) {
            Rect rect = new Rect();
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            int left = location[0];
            int right = left + child.getWidth();
            int top = location[1];
            int bottom = top + child.getHeight();

            rect.set(left, top, right, bottom);

            int x = (int) e.getRawX();
            int y = (int) e.getRawY();

            return rect.contains(x, y);
        }
    };

    /**
     * onChanged only sets a flag, so the next onLayout rebuilds around the current offset;
     * onInvalidated resets to the start at once.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }

            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetLayout();

            invalidate();
            requestLayout();
        }
    };
}
