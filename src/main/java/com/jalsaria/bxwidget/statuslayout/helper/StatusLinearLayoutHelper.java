/*
 * Adapts the status helper to a LinearLayout by wrapping each status view in a FrameLayout that
 * fills the parent, so the status view can sit centered inside it.
 */
package com.jalsaria.bxwidget.statuslayout.helper;

import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;

public class StatusLinearLayoutHelper extends MultiStatusHelper {

    public StatusLinearLayoutHelper(LinearLayout viewGroup) {
        super(viewGroup);
    }

    public StatusLinearLayoutHelper(LinearLayout viewGroup, AttributeSet attrs, int defStyleAttr) {
        super(viewGroup, attrs, defStyleAttr);
    }

    @Override
    public void setTypeView(View typeView, MultiStatusGroup.ViewType viewType) {
        // The wrapper, not typeView, is what the base class stores, so getTypeView returns this
        // FrameLayout and setPadding pads the wrapper.
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        typeView.setLayoutParams(params2);
        frameLayout.addView(typeView);
        super.setTypeView(frameLayout, viewType);
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Match-parent applies to the wrapper; the status view inside keeps wrap-content size with
        // centered gravity.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
