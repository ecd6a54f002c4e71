/*
 * Draws a centered row of oval dots, painting the dot for the current position in the accent color
 * and the rest in the divider color. Its size comes from the dot count, dot size and margin plus
 * padding. The setters for these only store values, so refreshDots must follow them to re-measure
 * and redraw, while setCurrentPosition redraws by itself.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsaria.kongkong.widgets.R;

/**
 * A row of dots for a pager, the current page's dot highlighted. Set the count and sizes, then
 * refreshDots redraws.
 */
public class CustomIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount;
    private int dotWidth;
    private int dotHeight;
    private int dotMargin;
    private int currentPosition;

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    public void setDotHeight(int dotHeight) {
        this.dotHeight = dotHeight;
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }

    /** A position past the dots (a looping pager) marks the dot it wraps to. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void refreshDots() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 dots of width 10 with margin 6 give 5*10 + 4*6 = 74 pixels before
        // padding; with no dots the margin term stays 0 rather than going negative.
        int width = dotCount * dotWidth + Math.max(0, dotCount - 1) * dotMargin;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = dotCount * dotWidth + Math.max(0, dotCount - 1) * dotMargin;
        // The row is centered in the full view width and height, so padding only adds room at
        // measure time and is not an offset here.
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - dotHeight) / 2f;
        for (int i = 0; i < dotCount; i++) {
            // With 5 dots, position 7 gives 7 % 5 = 2, the third dot; with 0 dots the loop never
            // runs, so the modulo is never evaluated.
            paint.setColor(getResources().getColor(i == currentPosition % dotCount ? R.color.ui_accent : R.color.divider));
            canvas.drawOval(new RectF(left, top, left + dotWidth, top + dotHeight), paint);
            left += dotWidth + dotMargin;
        }
    }
}
