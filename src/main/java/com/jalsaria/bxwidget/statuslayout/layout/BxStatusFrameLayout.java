/*
 * A FrameLayout that implements MultiStatusGroup by forwarding each call to a
 * StatusFrameLayoutHelper it creates during construction.
 */
package com.jalsaria.bxwidget.statuslayout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.bxwidget.statuslayout.helper.MultiStatusHelper;
import com.jalsaria.bxwidget.statuslayout.helper.StatusFrameLayoutHelper;

/**
 * Support single layer view
 */
public class BxStatusFrameLayout extends FrameLayout implements MultiStatusGroup {
    /**
     * Set once in the constructor; it owns the status views and the current status type.
     */
    protected MultiStatusHelper layoutStatusHelper;

    public BxStatusFrameLayout(Context context) {
        this(context, null);
    }

    public BxStatusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxStatusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The shorter constructors chain here, so the helper always exists. It adds its status
        // views before any children declared in XML are inflated into this layout, so the status
        // views come first in child order.
        layoutStatusHelper = new StatusFrameLayoutHelper(this, attrs, defStyle);
    }

    @Override
    public void showView(ViewType viewType) {
        layoutStatusHelper.showView(viewType);
    }

    @Override
    public View getTypeView(ViewType viewType) {
        return layoutStatusHelper.getTypeView(viewType);
    }

    @Override
    public void setTypeView(View typeView, ViewType viewType) {
        layoutStatusHelper.setTypeView(typeView, viewType);
    }
}
