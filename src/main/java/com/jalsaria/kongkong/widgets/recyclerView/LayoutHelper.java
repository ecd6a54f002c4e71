/*
 * Built once per scroll event, it captures a RecyclerView's layout manager and reads the item
 * count and the first visible adapter position from it. findVisibleChild scans children along the
 * main axis, picking a vertical or horizontal OrientationHelper by whether the manager scrolls
 * vertically.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutHelper {

    final RecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    LayoutHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static LayoutHelper create(RecyclerView recyclerView) {
        // Fails at once with a message instead of later inside the constructor.
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new LayoutHelper(recyclerView);
    }

    public int getItemCount() {
        // Returns 0 when no layout manager is set.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int getFirstVisiblePosition() {
        View firstVisibleItem =
                findVisibleChild(0, layoutManager.getChildCount(), false, true);
        return firstVisibleItem == null ? -1 : recyclerView
                .getChildAdapterPosition(firstVisibleItem);
    }

    View findVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                          boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // toIndex is exclusive and may be below fromIndex, which gives a backward scan.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // The comparisons are strict: with start 0 and end 1000, a child from 950 to 1100
            // overlaps, but one that ends exactly at 0 does not.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    // In completely-visible mode the first child fully inside wins; otherwise,
                    // when accepted, the first partly visible child is kept as a fallback.
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }

}
