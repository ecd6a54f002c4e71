/*
 * A LinearLayout that implements MultiStatusGroup by forwarding each call to a
 * StatusLinearLayoutHelper it creates during construction.
 */
package com.jalsaria.bxwidget.statuslayout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.bxwidget.statuslayout.helper.MultiStatusHelper;
import com.jalsaria.bxwidget.statuslayout.helper.StatusLinearLayoutHelper;

/**
 * Support single layer view
 */
public class BxStatusLinearLayout extends LinearLayout implements MultiStatusGroup {
    /**
     * Set once in the constructor; it owns the wrapped status views and the current status type.
     */
    protected MultiStatusHelper layoutStatusHelper;


    public BxStatusLinearLayout(Context context) {
        this(context, null);
    }

    public BxStatusLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxStatusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so the helper always exists. It adds its wrapped
        // status views before any XML-declared children are inflated, so those wrappers come first
        // in this layout's child order.
        layoutStatusHelper = new StatusLinearLayoutHelper(this, attrs, defStyleAttr);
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
