/*
 * Pull-to-refresh recycler list that replaces the base class's header with BxLoadingLayout by
 * overriding the loading-layout factory.
 */
package com.jalsaria.kongkong.widgets.recyclerView.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;

/**
 * The pull-to-refresh list with the app's own header, BxLoadingLayout.
 */
public class BxPullToRefreshView extends BxPullToRefreshRecyclerView {

    public BxPullToRefreshView(Context context) {
        super(context);
    }

    public BxPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ILoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Mode and the styled attributes are ignored, so every loading layout it builds, for
        // either end, is the same text header.
        return new BxLoadingLayout(context);
    }
}
