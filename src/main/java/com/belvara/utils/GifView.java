/*
 * ImageView that holds a frame animation set through setGifResource, and starts or stops it on
 * request.
 */
package com.belvara.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a frame animation drawable on demand.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set an animation-list resource here before calling play; any other kind of image makes play
     * and stop do nothing.
     */
    public void setGifResource(int resId) {
        setImageResource(resId);
    }

    /**
     * Does nothing when the drawable is not an AnimationDrawable, including when no image is set.
     */
    public void play() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stop() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
