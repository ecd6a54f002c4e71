/*
 * Wraps a ScrollableLayout in the pull-to-refresh base so the page refreshes when pulled at its
 * top and loads more when pulled at its end. After inflation, the children declared in the layout
 * file are moved out of this view and into the page. The pull checks then ask the page, and
 * through it any delegate list, whether it can still scroll.
 */
package com.jalsaria.kongkong.widgets.nestedsroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh around a ScrollableLayout: the children given in the layout file go into the
 * scrolling page; pulled down at its top it refreshes, pulled up at its end it asks for more.
 */
public class PullToRefreshScrollableLayout extends PullToRefreshBase<ScrollableLayout> {

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        // The page is built without the attributes, so attributes written in the layout file set
        // nothing on it.
        return new ScrollableLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // after the header, the page and the status views comes what the layout file holds: it
        // moves into the page
        for (int i = getChildCount() - 1; i > 1; i--) {
            View child = getChildAt(i);
            if (child != getTypeView(ViewType.LOADING) && child != getTypeView(ViewType.ERROR) && child != getTypeView(ViewType.EMPTY)) {
                removeViewAt(i);
                getRefreshableView().addView(child, 0);
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull-down starts only when neither the page nor its delegate list can scroll further up.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
