/*
 * Fragment base for a pull list built on list_layout, with a scroll-to-top button that is wired
 * once at view creation. When scrollToTopEnabled is true at that point, the button starts hidden
 * and scrolls the list to position 0 on click. An anonymous scroll listener then shows it whenever
 * the first visible item passes scrollThreshold.
 */
package com.jalsaria.kongbase.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;

public abstract class ScrollToTopListFragment<T extends MultiStyleItem> extends BasePullListFragment<T> {

    private ImageView scrollToTopButton;
    private boolean scrollToTopEnabled = false;
    private int scrollThreshold = 20;

    @Override
    protected void initParams() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollToTopButton = (ImageView) view.findViewById(R.id.scrollToTopImageButton);
        // Nothing is wired when the button is missing or the flag is false.
        if (scrollToTopButton != null && scrollToTopEnabled) {
            scrollToTopButton.setVisibility(View.GONE);
            scrollToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BxRecyclerView) refreshView.getRefreshableView()).scrollToPosition(0);
                }
            });
            // Evaluated once before any scroll so the starting visibility fits the current
            // position.
            updateScrollToTopButton((RecyclerView)refreshView.getRefreshableView());
            ((BxRecyclerView) refreshView.getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateScrollToTopButton(recyclerView);
                }
            });
        }
    }

    private void updateScrollToTopButton(RecyclerView recyclerView) {
        if (recyclerView == null) {
            scrollToTopButton.setVisibility(View.GONE);
        } else if (scrollToTopButton != null) {
            // The button is visible only when the first visible position is above 20; the cast
            // requires a LinearLayoutManager.
            int pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (pos > scrollThreshold) {
                scrollToTopButton.setVisibility(View.VISIBLE);
            } else {
                scrollToTopButton.setVisibility(View.GONE);
            }
        }
    }

}
