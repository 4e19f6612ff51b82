/*
 * Slides itself down out of view by its height plus extraDistance, and back to its place, by
 * animating translationY. panelShown records the last requested state, not where an animation has
 * reached.
 */
package com.belvara.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Panel that slides up from below its place (its height plus an extra distance) and back down.
 */
public class AnimationLayout extends LinearLayout {

    private static final long DURATION = 300;
    private int extraDistance;
    /**
     * Starts true because the view begins at translation 0, its shown position.
     */
    private boolean panelShown = true;

    public AnimationLayout(Context context) {
        super(context);
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtraDistance(int extraDistance) {
        this.extraDistance = extraDistance;
    }

    /**
     * Read when called: height 200 with extra 40 moves the panel 240px down, but before layout the
     * height is 0, so it moves only 40.
     */
    private float hiddenOffset() {
        return getHeight() + extraDistance;
    }

    public void hide(boolean animated) {
        panelShown = false;
        // Cancels any running slide first, so an unfinished show cannot keep moving against this
        // hide.
        animate().cancel();
        if (animated) {
            animate().translationY(hiddenOffset()).setDuration(DURATION).start();
        } else {
            setTranslationY(hiddenOffset());
        }
    }

    public void showAnimated() {
        panelShown = true;
        animate().cancel();
        animate().translationY(0).setDuration(DURATION).start();
    }

    public void hideAnimated() {
        hide(true);
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    public long getDuration() {
        return DURATION;
    }
}
