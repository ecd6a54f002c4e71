/*
 * RelativeLayout that always lays itself out as a square whose side is the width it is offered.
 */
package com.jalsaria.bxwidget.emoticonview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        getMeasuredHeight();
        // 高度与宽度相同，保持正方形
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        // Passing the exact width spec for both dimensions ignores the height spec entirely: a
        // 300px-wide slot yields a 300 x 300 layout, and the children are measured within that
        // square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
