/*
 * Draws a bar whose width follows progress from 0 to 1, driven by a ValueAnimator. animateProgress
 * restarts the fill from empty and completeProgress jumps it to full. Only the listener of the
 * latest uncancelled animation is called.
 */
package com.belvara.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line that fills from left to right over an animation.
 */
public class AnimationLine extends View {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the width drawn, from 0 to 1; it starts at 0, so nothing is drawn until an
     * animation or completeProgress runs.
     */
    private float progress;
    private int animDuration = 300;
    private ValueAnimator animator;

    public AnimationLine(Context context) {
        this(context, null);
    }

    public AnimationLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC800);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Removing the old listeners before cancel matters, because cancelling an Animator fires
     * onAnimationEnd and would otherwise call the previous caller's listener.
     */
    public void animateProgress(final AnimationEndListener listener) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Always starts from 0, so calling this again mid-fill makes the bar jump back to empty.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Fills the bar at once without calling any end listener, since the running animation's
     * listeners are removed before it is cancelled.
     */
    public void completeProgress() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        progress = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width scales with progress: a 300px view at progress 0.5 draws 150px from the left edge.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
