/*
 * Stand-in for RecyclerViewPager of the lsjwzh recyclerviewpager library (no registry serves it),
 * written from the app's calls only: a RecyclerView that settles on one page at a time.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {

    /**
     * PagerSnapHelper does the snapping here, where the lsjwzh class handles flings itself and
     * also offers page-change listeners.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    /** The adapter position of the page shown, or NO_POSITION while there is none. */
    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        return page == null ? NO_POSITION : getChildAdapterPosition(page);
    }
}
