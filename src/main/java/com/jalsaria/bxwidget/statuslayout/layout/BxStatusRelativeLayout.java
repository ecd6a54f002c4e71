/*
 * A RelativeLayout that implements MultiStatusGroup by forwarding each call to a
 * StatusRelativeLayoutHelper it builds around itself during construction.
 */
package com.jalsaria.bxwidget.statuslayout.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.bxwidget.statuslayout.helper.MultiStatusHelper;
import com.jalsaria.bxwidget.statuslayout.helper.StatusRelativeLayoutHelper;

public class BxStatusRelativeLayout extends RelativeLayout implements MultiStatusGroup {

    /**
     * Set once in the constructor; every interface method goes through this helper.
     */
    protected MultiStatusHelper layoutStatusHelper;

    public BxStatusRelativeLayout(Context context) {
        this(context, null);
    }

    public BxStatusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxStatusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here with a defStyleAttr of 0, so the helper is created
        // on every construction path, before any XML-declared children are added.
        layoutStatusHelper = new StatusRelativeLayoutHelper(this, attrs, defStyleAttr);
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
