/*
 * Swipes the top child sideways by changing its translationX, clamped so it uncovers at most the
 * full width of the view added for that side. Horizontal moves past the touch slop take over the
 * gesture. On release the surface snaps open when dragged past half the hidden view's width, and
 * shut otherwise. Only the Left and Right entries of addDrag affect movement.
 */
package com.belvara.widgets.SwipeLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Row whose top child (the surface) slides aside on a horizontal swipe to show the child set
 * with addDrag for that edge; close() slides it back.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Right, Top, Bottom }

    public enum ShowMode { LayDown, PullOut }

    /**
     * Maps an edge to a child id; Top and Bottom entries can be stored but nothing reads them.
     */
    private final Map<DragEdge, Integer> dragViews = new HashMap<>();
    private ShowMode showMode = ShowMode.PullOut;  // kept for callers; the drag view lies under the surface
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, int childId) {
        dragViews.put(edge, childId);
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * The last child is drawn on top in a FrameLayout, so it acts as the surface that slides.
     */
    private View getSurface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Returns 0 when no id is set for the edge, the child is not found, or it is not laid out yet,
     * which stops the surface from moving toward that side.
     */
    private int dragWidth(DragEdge edge) {
        Integer id = dragViews.get(edge);
        View view = id == null ? null : findViewById(id);
        return view == null ? 0 : view.getWidth();
    }

    private void moveTo(float x) {
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        // Clamp example: a right view 120px wide and no left view limits the surface to between
        // -120 and 0.
        float min = -dragWidth(DragEdge.Right);
        float max = dragWidth(DragEdge.Left);
        x = Math.max(min, Math.min(max, x));
        surface.setTranslationX(x);
    }

    /**
     * Opens toward the Right drag view only, by sliding the surface left by that view's width.
     */
    public void open() {
        moveTo(-dragWidth(DragEdge.Right));
    }

    public void close() {
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                View surface = getSurface();
                startTranslation = surface == null ? 0 : surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; once past the slop this view takes the gesture
                // and stops the parent from intercepting it, for example to scroll a list.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child that had it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down so later events reach this view when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement to the translation saved at the down event, so a drag
                // continues from the surface's position rather than from zero.
                moveTo(startTranslation + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View surface = getSurface();
                // Snaps past half: with a 120px right view, release at -70 opens it and release at
                // -50 closes it.
                if (surface != null && surface.getTranslationX() < -dragWidth(DragEdge.Right) / 2f) {
                    open();
                } else if (surface != null && surface.getTranslationX() > dragWidth(DragEdge.Left) / 2f) {
                    // A drag past half the left view's width snaps fully open to the left view.
                    moveTo(dragWidth(DragEdge.Left));
                } else {
                    close();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
