/*
 * RelativeLayout whose height follows its width in the ratio heightWeight to widthWeight, taken
 * from XML attributes or the setters. When either weight is 0 it measures like a plain
 * RelativeLayout.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HeightMeasuredRelativeLayout extends RelativeLayout {

    private int heightWeight;

    private int widthWeight;

    public HeightMeasuredRelativeLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public HeightMeasuredRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Code-only construction leaves both weights at 0, so the ratio stays off until both setters
     * are called.
     */
    public HeightMeasuredRelativeLayout(final Context context) {
        super(context);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.HeightMeasuredRelativeLayout);
        heightWeight = typedArray.getInt(R.styleable.HeightMeasuredRelativeLayout_height_weight, 0);
        widthWeight = typedArray.getInt(R.styleable.HeightMeasuredRelativeLayout_width_weight, 0);
        typedArray.recycle();
    }

    public void setHeightWeight(int heightWeight) {
        this.heightWeight = heightWeight;
    }

    public void setWidthWeight(int widthWeight) {
        this.widthWeight = widthWeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightWeight != 0 && widthWeight != 0) {
            // This is a provisional size: the spec size for EXACTLY and AT_MOST, and 0 for
            // UNSPECIFIED. Example: width 300 with heightWeight 9 and widthWeight 16 gives a
            // height of 300*9/16 = 168 after integer division.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            int heightSpec = MeasureSpec.makeMeasureSpec(width * heightWeight / widthWeight,
                    MeasureSpec.EXACTLY);
            // super measures the children against the exact height and sets the final size,
            // replacing the provisional one.
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
