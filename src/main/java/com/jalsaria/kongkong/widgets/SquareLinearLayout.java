/*
 * LinearLayout forced to be square, with each side equal to the width it is offered; its children
 * are measured inside that square.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// 1：1 强制宽高比
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Provisional size only, so getMeasuredWidth can read the offered width: the spec size for
        // EXACTLY and AT_MOST, 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // Get measured dimensions
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Child views will be (super)measured within a square of the measured width
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Reusing the width spec discards the parent's height. Example: an offer of 360 by 500
        // ends up 360 by 360, because super.onMeasure receives EXACTLY 360 on both axes.
        int childHeigthSpec = childWidthSpec;

        super.onMeasure(childWidthSpec, childHeigthSpec);
    }
}
