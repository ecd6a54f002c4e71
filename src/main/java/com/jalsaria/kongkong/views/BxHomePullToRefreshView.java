/*
 * Pull-to-refresh view whose pull-from-start header is a BxHomeLoadingLayout, so that header can
 * be skinned; every other mode falls back to the parent's loading layout.
 */
package com.jalsaria.kongkong.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalsaria.kongkong.widgets.recyclerView.widget.BxPullToRefreshView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BxHomePullToRefreshView extends BxPullToRefreshView {

    public BxHomePullToRefreshView(Context context) {
        super(context);
    }

    public BxHomePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ILoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        if (PullToRefreshBase.Mode.PULL_FROM_START == mode) {
            //下拉刷新View
            return new BxHomeLoadingLayout(context);
        } else {
            return super.createLoadingLayout(context, mode, attrs);
        }
    }

    /**
     * Lets callers reach the header layout, for example to apply a refresh background skin to it.
     */
    public ILoadingLayout getHeadRefreshlayout() {
        return getHeaderLayout();
    }
}
