/*
 * Animates a view's layout height between a saved height and zero over 300 ms with deceleration.
 * collapse records the current height in savedHeight before shrinking; expand grows back to that
 * value and restoreHeight sets it directly, so both depend on an earlier collapse.
 */
package com.belvara.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class ViewHeightAnimator {

    public interface AnimationEndListener {
        void onFinished();
    }

    private View view;
    /**
     * Height captured by the last collapse; 0 before any, in which case expand keeps the view at 0
     * and restoreHeight does nothing.
     */
    private int savedHeight;

    public ViewHeightAnimator(View view) {
        this.view = view;
    }

    public void collapse(final AnimationEndListener listener) {

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        animator.setInterpolator(decelerateInterpolator);
        // Captured before start so every frame scales the same starting height.
        savedHeight = view.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                float interpolation = (float) valueAnimator.getAnimatedValue();
                // Height is the saved height times the fraction, e.g. 200 px at 0.5 gives 100; the
                // listener fires on the frame that reaches 0.
                layoutParams.height = (int) (savedHeight * interpolation);
                view.setLayoutParams(layoutParams);
                if (interpolation <= 0)
                {
                    if (listener != null)
                    {
                        listener.onFinished();
                    }
                }
            }

        });
        animator.setDuration(300);
        animator.start();
    }

    public void expand(final AnimationEndListener listener)
    {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        animator.setInterpolator(decelerateInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float interpolation = (float)valueAnimator.getAnimatedValue();
                // Uses savedHeight rather than the view's current height, so the target is the
                // last collapsed height; the listener fires when the fraction reaches 1.
                layoutParams.height = (int)(savedHeight * interpolation);
                view.setLayoutParams(layoutParams);
                if (interpolation >= 1) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void restoreHeight()
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (savedHeight > 0)
        {
            layoutParams.height = savedHeight;
            view.setLayoutParams(layoutParams);
        }
    }
}
