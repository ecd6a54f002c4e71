/*
 * ImageView whose measured height is a fixed fraction of the width it is offered: 0.42 by default,
 * or the scaleOfHeight attribute.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    private float heightScale = 0.42f;

    public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        try {
            heightScale = a.getFloat(R.styleable.ScaleImageView_scaleOfHeight, 0.42f);
        }
        finally {
            a.recycle();
        }
    }

    public ScaleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The width is the spec size whatever the mode, and super.onMeasure is not called, so the
        // drawable's size never matters. Example: width 1000 gives height (int)(1000*0.42) = 420.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int)(width * heightScale);
        setMeasuredDimension(width, height);
    }
}
