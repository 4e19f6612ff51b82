/*
 * Draws one slot per page, each two dot sizes wide, with a dot of 6dp. The current page fills its
 * slot with a rounded bar, and other pages show a small circle. The whole row is centered in the
 * view. Changing the page count triggers a new measure, while color and current-page changes only
 * redraw.
 */
package com.belvara.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page; the current page is drawn as a wider bar.
 */
public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgCircleColor = 0xFFD8D8D8;
    private int rectColor = 0xFFFFC800;
    private int totalPageSize;
    private int currentPage;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgCircleColor(int color) {
        bgCircleColor = color;
        invalidate();
    }

    public void setRectColor(int color) {
        rectColor = color;
        invalidate();
    }

    public void setTotalPageSize(int size) {
        totalPageSize = size;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The dot size in pixels: 6dp times density, so 12px at density 2.
     */
    private float dot() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = dot();
        // Each page takes 2d plus one extra d: 3 pages at d 12 give 84px plus padding; resolveSize
        // then applies the parent's limits.
        int width = (int) (d * (totalPageSize * 2 + 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) d + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = dot();
        float total = d * (totalPageSize * 2 + 1);
        // Centers the row, so padding changes the measured size but not where the row is drawn.
        float x = (getWidth() - total) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < totalPageSize; i++) {
            // Slot i starts 2d to the right of slot i-1; its circle has diameter d and is centered
            // at left + d.
            float left = x + d * 2 * i;
            // A currentPage outside 0 to totalPageSize - 1 matches no slot, so only circles are
            // drawn.
            if (i == currentPage) {
                paint.setColor(rectColor);
                canvas.drawRoundRect(left, cy - d / 2, left + d * 2, cy + d / 2, d / 2, d / 2, paint);
            } else {
                paint.setColor(bgCircleColor);
                canvas.drawCircle(left + d, cy, d / 2, paint);
            }
        }
    }
}
