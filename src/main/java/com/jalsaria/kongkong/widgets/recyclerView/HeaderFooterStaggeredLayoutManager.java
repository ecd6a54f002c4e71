/*
 * A StaggeredGridLayoutManager that hides the two HeaderFooterAdapter slots from callers: scroll
 * and find calls take wrapped positions and add one, and the item count leaves out both slots.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class HeaderFooterStaggeredLayoutManager extends StaggeredGridLayoutManager {

    public HeaderFooterStaggeredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HeaderFooterStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position+1);
    }

    @Override
    public void scrollToPosition(int position) {
        // Example: scrollToPosition(0) scrolls to adapter position 1, the first wrapped item.
        super.scrollToPosition(position + 1);
    }

    @Override
    public View findViewByPosition(int position) {
        return super.findViewByPosition(position+1);
    }

    @Override
    public int getItemCount() {
        // 12 adapter positions are reported as 10; LayoutHelper, and through it
        // EndlessScrollListener, reads this count as well.
        return super.getItemCount() - 2;
    }
}
