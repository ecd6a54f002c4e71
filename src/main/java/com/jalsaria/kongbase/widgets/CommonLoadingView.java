/*
 * A plain FrameLayout with the three standard view constructors and no behavior of its own; its
 * content comes from whatever children are added to it.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonLoadingView extends FrameLayout {
    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
