/*
 * MultiStatusHelper for a RelativeLayout host, passing the layout and its attributes up and
 * supplying the layout parameters for status views.
 */
package com.jalsaria.bxwidget.statuslayout.helper;

import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class StatusRelativeLayoutHelper extends MultiStatusHelper {

    public StatusRelativeLayoutHelper(RelativeLayout relativeLayout, AttributeSet attrs, int defStyleAttr) {
        super(relativeLayout, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Like the frame helper: each status view keeps its size, centred in the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT is a RelativeLayout rule, so it needs RelativeLayout.LayoutParams
        // rather than the generic type returned.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}
