package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Staggered grid manager for lists wrapped in HeaderFooterAdapter. Positions passed in are shifted
 * by one past the header slot at 0.
 */
public class HeaderFooterStaggeredLayoutManager extends StaggeredGridLayoutManager {

    public HeaderFooterStaggeredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HeaderFooterStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.a(recyclerView, state, position+1);
    }

    @Override
    public void e(int position) {
        super.e(position + 1);
    }

    @Override
    public View c(int position) {
        return super.c(position+1);
    }

    /**
     * Subtracts the two slots, header and footer, that HeaderFooterAdapter adds.
     */
    @Override
    public int H() {
        return super.H() - 2;
    }
}
