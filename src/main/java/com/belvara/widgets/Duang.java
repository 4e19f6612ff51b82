/*
 * Draws a step marker in four states and animates between them with ValueAnimator. State 0 is a
 * plain gray circle, 1 the yellow dot bitmap scaled to the current radius, 2 that dot with two
 * fading yellow rings growing around it, and 3 the dot bitmap revealed left to right over a gray
 * circle. Every state change goes through setState, which starts the looping pulse animator on
 * entering state 2 and cancels it on leaving. Each animator writes fields that onDraw reads
 * (radius, progress, ring and pulse values). fill leads into contract, which ends in state 2;
 * expand ends in state 1 and then calls its listener.
 */
package com.belvara.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belvara.R;
import com.belvara.utils.DensityUtils;
import com.belvara.utils.Logger;

public class Duang extends View {
    /**
     * Values 0 to 3 select the branch in onDraw; change it only through setState so the pulse
     * animator starts and stops with it.
     */
    private int state = 0;
    private Paint paint;
    /**
     * Base animation length in milliseconds; contract and fill use it as is, and expand uses twice
     * it.
     */
    private int duration = 150;
    /**
     * Current dot radius used by drawCircle and drawScaledBitmap; the animators move it between
     * minRadius and maxRadius.
     */
    private float radius;
    private float minRadius;
    private float maxRadius;
    private float outerRadius;
    private int centerX, centerY;
    private int grayColor;
    private int yellowColor;
    private Bitmap dotBitmap;
    private Matrix scaleMatrix;
    private Bitmap fillBitmap;
    private Paint bitmapPaint;
    private Canvas fillCanvas;
    private float padding;
    /**
     * True through the first half of the first pulse cycle, so ringRadius and ringAlpha keep their
     * previous values until the lead ring is past halfway; cleared once value reaches 1.9.
     */
    private boolean reversing;
    private float ringRadius;
    private float pulseRadius;
    private float pulseAlpha;
    private float ringAlpha;
    private ValueAnimator pulseAnimator;

    public Duang(Context context) {
        this(context, null);
    }

    public Duang(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Duang(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.0f));
        this.scaleMatrix = new Matrix();

        // Sizes are converted from dp so the dot keeps its look across densities; radius starts at
        // minRadius, so state 0 draws the small gray circle.
        minRadius = DensityUtils.dpToPx(context, 4.3f);
        maxRadius = DensityUtils.dpToPx(context, 7.5f);
        padding = DensityUtils.dpToPx(context, 5.0f);
        // outerRadius is 2.4 × maxRadius: with maxRadius 15 px the rings grow out to 36 px.
        outerRadius = maxRadius * 12 / 5;
        radius = minRadius;

        grayColor = Color.parseColor("#bbbbbb");
        yellowColor = getResources().getColor(R.color.color_yellow);
    }

    public void showDot() {
        setState(1);
        invalidate();
    }

    public void startPulse() {
        setState(2);
        invalidate();
    }

    /**
     * Enters state 2 so the rings pulse, and over 2 × duration ms shrinks radius linearly from
     * maxRadius to minRadius. On the last frame it switches to state 1, which stops the pulse, and
     * then calls the listener if it is not null.
     */
    public void expand(final OnFinishListener listener) {
        setState(2);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The state switch comes before radius is set, so the final frame is drawn in
                // state 1 at minRadius.
                if (value >= 1) {
                    setState(1);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
                // Value 0 gives maxRadius and value 1 gives minRadius; with radii of 4 and 8 px,
                // value 0.25 gives 7 px.
                radius = minRadius + (maxRadius - minRadius) * (1 - value);

                invalidate();
            }
        });
        valueAnimator.setDuration(duration * 2);
        valueAnimator.start();
    }

    /**
     * Shows the plain dot (state 1) and grows radius from minRadius to maxRadius over duration ms,
     * then switches to state 2 so the pulse starts around the full-size dot.
     */
    public void contract() {
        setState(1);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value >= 1) {
                    setState(2);
                }
                radius = minRadius + (maxRadius - minRadius) * value;

                invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Uses state 3 and moves progress from 0 to 1 over duration ms so drawFill reveals more of the
     * dot. At the end it returns to state 1 and calls contract, so the sequence is fill, grow,
     * then pulse.
     */
    public void fill() {
        setState(3);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value >= 1) {
                    setState(1);

                    // The setState(1) call inside contract then does nothing, because the state is
                    // already 1.
                    contract();
                }
                progress = value;

                invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Loops value from 0 to 2 every 1200 ms. The lead ring grows from maxRadius to outerRadius
     * while its alpha falls from 0.6 to 0. The trailing ring runs half a cycle behind: it covers
     * the outer half of the path while value < 1 and the inner half while value ≥ 1. With
     * maxRadius 15 and outerRadius 36 at value 1.5, the lead ring is 30.75 px at alpha 0.15 and
     * the trailing ring 20.25 px at alpha 0.45.
     */
    private void startPulseAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 2);
        reversing = true;
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value >= 1) {
                    ringRadius = maxRadius + (outerRadius - maxRadius) * (value - 1) / 2;
                    ringAlpha = 0.6f * (1 - (value - 1) / 2);
                } else {
                    if (!reversing) {
                        ringRadius = maxRadius + (outerRadius - maxRadius) * (value + 1) / 2;
                        ringAlpha = 0.6f * (1 - value) / 2;
                    }
                }
                if (value >= 1.9f) {
                    reversing = false;
                }
                pulseAlpha = 0.6f * (1 - value / 2);
                pulseRadius = maxRadius + (outerRadius - maxRadius) * value / 2;

                // progress also receives 0 to 2 here; drawFill reads it only in state 3, where
                // setState has already cancelled this animator.
                progress = value;

                invalidate();
            }
        });
        // Repeats until setState leaves state 2 or the view is detached; keeping the reference in
        // pulseAnimator is what makes cancel possible.
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(1200);
        pulseAnimator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Ignores a repeated state, so startPulse while already pulsing does not start a second
     * animator. Entering 2 starts a new pulse loop; any other state cancels and drops the running
     * one.
     */
    private void setState(int state) {
        if (this.state == state) return;
        Logger.logError("changeState " + this.state + " -> " + state);
        this.state = state;
        if (state == 2) {
            startPulseAnimation();
        } else if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * Restarts the pulse when a view left in state 2 is attached again, because
     * onDetachedFromWindow cancels and clears the animator.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == 2 && pulseAnimator == null) {
            startPulseAnimation();
        }
    }

    /**
     * Stops the endless pulse animator when the view leaves the window; state is kept so that
     * attaching again can resume it.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Fraction of the dot bitmap's width shown by drawFill, moved from 0 to 1 by fill.
     */
    private float progress;

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        switch (state) {
            case 0:
                drawCircle(canvas);
                break;
            case 1:
                drawDotBitmap(canvas);
                break;
            case 2:
                drawPulse(canvas);
                break;
            case 3:
                drawFill(canvas);
                break;
        }
    }

    /**
     * Scales the bitmap uniformly so its height equals the diameter 2 × radius, then draws it
     * centred. A 60 px high bitmap at radius 15 gets scale 0.5 and is drawn 30 px high.
     */
    private void drawScaledBitmap(Canvas canvas, Bitmap bitmap) {
        float scale = radius * 2 / bitmap.getHeight();
        scaleMatrix.reset();
        scaleMatrix.setScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, false);
        canvas.drawBitmap(newBitmap, centerX - newBitmap.getWidth() / 2, centerY - newBitmap.getHeight() / 2, paint);
    }

    private void drawCircle(Canvas canvas) {
        paint.setColor(grayColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Decodes the dot drawable on first use and caches it in dotBitmap.
     */
    private void drawDotBitmap(Canvas canvas) {
        if (dotBitmap == null) {
            dotBitmap = ((BitmapDrawable) (getResources().getDrawable(R.mipmap.dot_yellow))).getBitmap();
        }
        drawScaledBitmap(canvas, dotBitmap);
    }

    /**
     * Draws the lead ring and then the trailing ring, each with alpha scaled from 0..1 to 0..255
     * (0.45 becomes 114). Full alpha is then restored so the dot bitmap drawn on top with the same
     * paint is opaque.
     */
    private void drawPulse(Canvas canvas) {
        paint.setColor(yellowColor);
        paint.setAlpha((int) (pulseAlpha * 255));
        canvas.drawCircle(centerX, centerY, pulseRadius, paint);
        paint.setAlpha((int) (ringAlpha * 255));
        canvas.drawCircle(centerX, centerY, ringRadius, paint);
        paint.setAlpha(255);
        drawDotBitmap(canvas);
    }

    /**
     * Draws the gray circle, then builds a transparent bitmap the size of the dot, copies in only
     * the left progress fraction of the dot, and scales the result over the circle. With progress
     * 0.25 and a 60 px wide dot, columns 0 to 15 are copied. The source and target rectangles are
     * equal, so the strip is not stretched.
     */
    private void drawFill(Canvas canvas) {
        drawCircle(canvas);
        if (dotBitmap == null) {
            dotBitmap = ((BitmapDrawable) (getResources().getDrawable(R.mipmap.dot_yellow))).getBitmap();
        }
        if (fillBitmap != null) {
            // The previous frame's fill bitmap is recycled before a new one is allocated.
            fillBitmap.recycle();
            fillBitmap = null;
        }
        fillBitmap = Bitmap.createBitmap(dotBitmap.getWidth(), dotBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        Rect rect = new Rect(0, 0, (int) (progress * dotBitmap.getWidth()), dotBitmap.getHeight());
        RectF rectF = new RectF(0, 0, (int) (progress * dotBitmap.getWidth()), dotBitmap.getHeight());
        fillCanvas = new Canvas(fillBitmap);
        fillCanvas.drawBitmap(dotBitmap, rect, rectF, bitmapPaint);
        drawScaledBitmap(canvas, fillBitmap);
    }

    /**
     * Callback run by expand once its shrink animation reaches its last frame.
     */
    interface OnFinishListener {
        void onFinish();
    }
}
