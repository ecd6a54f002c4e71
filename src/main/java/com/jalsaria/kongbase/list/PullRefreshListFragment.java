/*
 * Fragment base for a pull-to-refresh list that adds an optional scroll-to-top button and a
 * retryable error view. The button appears once the first visible item passes scrollThreshold, and
 * a click scrolls the list to position 0. It is driven by a single scrollListener instance, so it
 * can be detached again. showMessage writes the message into the error view and connects its retry
 * to the fragment's onRetry.
 */
package com.jalsaria.kongbase.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.widgets.CommonErrorView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;

public abstract class PullRefreshListFragment<T extends MultiStyleItem> extends PresenterListFragment<T> {

    protected ImageView scrollToTopButton;
    /**
     * onViewCreated applies this as the starting state, so subclasses set it before the view is
     * created.
     */
    protected boolean scrollToTopEnabled = false;
    /**
     * The button shows once the first visible position exceeds 20: position 21 shows it and 20
     * hides it.
     */
    private int scrollThreshold = 20;
    protected RetryListener retryListener;

    /**
     * Kept in a field so that the same instance can be added and later removed.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateScrollToTopButton(recyclerView);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollToTopButton = (ImageView) view.findViewById(R.id.scrollToTopImageButton);
        if (scrollToTopButton != null) {
            scrollToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BxRecyclerView) refreshView.getRefreshableView()).scrollToPosition(0);
                }
            });
        }

        setScrollToTopEnabled(scrollToTopEnabled);
    }

    public void setScrollToTopEnabled(boolean enabled) {
        // Before onViewCreated the button is null and the call does nothing. The argument is not
        // stored in scrollToTopEnabled.
        if (scrollToTopButton != null) {
            if (!enabled) {
                scrollToTopButton.setVisibility(View.GONE);
                ((BxRecyclerView) refreshView.getRefreshableView()).removeOnScrollListener(scrollListener);
            } else {
                // Visibility is updated right away so it matches the current position before any
                // scroll.
                updateScrollToTopButton((RecyclerView)refreshView.getRefreshableView());
                ((BxRecyclerView) refreshView.getRefreshableView()).addOnScrollListener(scrollListener);
            }
        }
    }

    private void updateScrollToTopButton(RecyclerView recyclerView) {
        if (recyclerView == null) {
            scrollToTopButton.setVisibility(View.GONE);
        } else if (scrollToTopButton != null) {
            // The cast expects a LinearLayoutManager or a subclass of it.
            int pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (pos > scrollThreshold) {
                scrollToTopButton.setVisibility(View.VISIBLE);
            } else {
                scrollToTopButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // The do-while(false) serves as a breakable block: a missing refresh view or any exception
        // ends it quietly.
        do {
            if (this.refreshView == null) {
                break;
            }

            View multiStatusGroup = ((View) this.refreshView.getTypeView(MultiStatusGroup.ViewType.ERROR));
            try {
                View errorView = ((ViewGroup) multiStatusGroup).getChildAt(0);
                // Only a visible first child of the error view gets the message and retry hook. A
                // child that is not a CommonErrorView throws ClassCastException, which the catch
                // swallows.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    ((CommonErrorView) errorView).setErrorMessage(message);
                    if (retryListener == null) {
                        // Created once, on first use, and reused for later messages.
                        retryListener = new RetryListener();
                    }

                    ((CommonErrorView) errorView).setRetryListener(retryListener);
                }
            } catch (Exception e) {
                break;
            }
        } while (false);
    }

    @Override
    protected int getLayoutId() {
        // The superclass uses this layout and list view id when building the view.
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    protected class RetryListener implements CommonErrorView.RetryListener {
        @Override
        public void onRetry() {
            PullRefreshListFragment.this.onRetry();
        }
    }
}
