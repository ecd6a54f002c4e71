/*
 * Scroll listener that asks for the next page when a downward scroll brings the end of the list
 * within five items, then waits for the item count to grow before it asks again.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = "EndlessScrollListener";
    /**
     * It starts true, so nothing fires until a scroll sees an item count above previousTotal.
     */
    public boolean loading = true;
    private int previousTotal = 0;
    private int currentPage = 1;

    public void reset() {
        currentPage = 1;
        previousTotal = 0;
    }

    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    LayoutHelper layoutHelper;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and purely horizontal scrolls are ignored.
        if (dy <= 0) {
            return;
        }
        layoutHelper = LayoutHelper.create(recyclerView);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutHelper.getItemCount();
        firstVisibleItem = layoutHelper.getFirstVisiblePosition();

        // When the whole list fits on screen, no load is triggered.
        if (visibleItemCount == totalItemCount) {
            return;
        }
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: 22 items, 8 visible and first visible 9 give 14 <= 14, so page 2 is requested;
        // with first visible 8 the check is 14 <= 13 and it waits.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
            Log.d("onScrolled", "set loading true");
        }
    }

    public abstract void onLoadMore(int currentPage);

}
