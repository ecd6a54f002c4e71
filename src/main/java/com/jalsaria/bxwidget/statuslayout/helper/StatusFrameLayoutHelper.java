/*
 * Adapts the status helper to a FrameLayout; its only change is the layout params given to each
 * status view.
 */
package com.jalsaria.bxwidget.statuslayout.helper;

import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusFrameLayoutHelper extends MultiStatusHelper {


    public StatusFrameLayoutHelper(FrameLayout frameLayout) {
        super(frameLayout);
    }

    public StatusFrameLayoutHelper(FrameLayout frameLayout, AttributeSet attrs, int defStyleAttr) {
        super(frameLayout, attrs, defStyleAttr);
    }


    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // CENTER gravity places the wrap-content status view in the middle of the frame, because
        // FrameLayout stacks its children instead of laying them out in a row.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
