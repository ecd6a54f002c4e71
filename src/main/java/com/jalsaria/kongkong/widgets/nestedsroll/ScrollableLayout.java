/*
 * Vertical scroll view whose scroll check also asks an optional delegate, so a parent treats it as
 * scrollable while either the view itself or the delegate can still scroll that way.
 */
package com.jalsaria.kongkong.widgets.nestedsroll;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;

/**
 * Scrolls a whole page; a delegate tells whether a list inside it can still scroll, so the page
 * counts as scrollable while either can.
 */
public class ScrollableLayout extends NestedScrollView {

    public interface CanScrollVerticallyDelegate {
        boolean canScrollVertically(int direction);
    }

    private CanScrollVerticallyDelegate delegate;

    public ScrollableLayout(Context context) {
        super(context);
    }

    public void setScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With no delegate set, only the view's own scroll range counts; a negative direction
        // means up, a positive one down.
        return super.canScrollVertically(direction) || (delegate != null && delegate.canScrollVertically(direction));
    }
}
