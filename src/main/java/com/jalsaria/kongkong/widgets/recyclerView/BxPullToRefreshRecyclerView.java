/*
 * Wraps a BxRecyclerView in a pull-to-refresh container that refreshes by pulling down from the
 * top and loads further pages when a scroll comes near the end of the list. Construction puts a
 * footer into the recycler's footer slot and attaches endlessListener. When that listener fires,
 * the footer shows its loading state and the OnGetMoreListener is called. Callers then end the
 * load with stopLoading, call showNoMore at the end of the data, or call resetLoadMore to start
 * paging again. canLoadMore, hasMore and the pull mode together decide whether loads fire and what
 * the footer says.
 */
package com.jalsaria.kongkong.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongkong.widgets.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BxPullToRefreshRecyclerView extends PullToRefreshBase {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The recycler is built through createRecyclerView, so a subclass can supply its own
        // BxRecyclerView.
        final BxRecyclerView recyclerView = createRecyclerView(context, attrs);
        return recyclerView;
    }

    public BxPullToRefreshRecyclerView(final Context context) {
        this(context, null);
    }

    public BxPullToRefreshRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This runs after super returns, so Java has already set endlessListener, canLoadMore and
        // hasMore from their initializers, and init relies on all three.
        init();
    }

    /**
     * Both callbacks do nothing, for callers that need a non-null OnRefreshListener2.
     */
    public static class EmptyRefreshListener implements OnRefreshListener2<BxRecyclerView> {

        @Override
        public void onPullDownToRefresh(final PullToRefreshBase<BxRecyclerView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase<BxRecyclerView> refreshView) {
        }

    }

    private void init() {
        // BOTH is the starting mode; setCanLoadMore(false) later narrows it to PULL_FROM_START.
        setMode(Mode.BOTH);
        // initFooter builds the footer only while isLoadMoreEnabled() is true, and here both flags
        // still hold their initial true.
        initFooter(getContext());
        ((BxRecyclerView) getRefreshableView()).addOnScrollListener(endlessListener);
    }

    public interface OnGetMoreListener {
        void onLoadMore();
    }

    /**
     * With null, no load starts near the end of the list, though EndlessScrollListener still sets
     * its loading flag after calling onLoadMore.
     */
    OnGetMoreListener onGetMoreListener;

    public void setOnGetMoreListener(OnGetMoreListener l) {
        this.onGetMoreListener = l;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected BxRecyclerView createRecyclerView(final Context context, final AttributeSet attrs) {
        return new BxRecyclerView(context, attrs);
    }

    /**
     * Ready when the list has no children, or when the first child is adapter position 0 (the
     * header slot) and its top, less its top decoration, sits exactly on the top padding; a list
     * scrolled by one pixel is not ready.
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean isReady = true;
        final BxRecyclerView recyclerView = (BxRecyclerView) getRefreshableView();

        if (recyclerView.getChildCount() > 0) {
            final View child = recyclerView.getChildAt(0);
            isReady = recyclerView.getChildAdapterPosition(child) == 0
                    && child.getTop() - recyclerView.getLayoutManager().getTopDecorationHeight(child) == recyclerView.getPaddingTop();
        }
        return isReady;

    }

    /**
     * Returning false keeps the base class from treating the list end as ready for a pull-up;
     * further pages come from endlessListener instead.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    private ProgressBar footerProgressBar;
    private TextView footerTextView;
    private View footerView;

    /**
     * Used by showNoMore; when null or empty, the list_view_no_more_item string is shown instead.
     */
    private String footerText;

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void initFooter(Context context) {
        if (isLoadMoreEnabled()) {
            // The footer container is passed so inflation can build matching layout params;
            // attachToRoot is false, and addFooter does the attaching.
            footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, ((BxRecyclerView)getRefreshableView()).getFooterParent(), false);
            footerTextView = (TextView) footerView.findViewById(R.id.pulldown_to_getmore);
            footerProgressBar = (ProgressBar) footerView.findViewById(R.id.loadingProgress);
            ((BxRecyclerView) getRefreshableView()).addFooter(footerView);
            // The footer stays hidden until showLoadingFooter or showNoMore makes it visible.
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * canLoadMore is set by setCanLoadMore, while showNoMore clears hasMore and resetLoadMore
     * restores it; loads fire only while both are true.
     */
    private boolean canLoadMore = true;
    protected boolean hasMore = true;
    public boolean isLoadMoreEnabled() {
        return canLoadMore && hasMore;
    }

    public void resetLoadMore() {
        hasMore = true;
        // Sets the listener's page back to 1 and its previous total back to 0; its loading flag is
        // not touched, but with previousTotal at 0 the next downward scroll over a non-empty list
        // clears it.
        endlessListener.reset();
    }

    public void showNoMore() {
        // The footer update is posted to run later on the UI thread, while hasMore below is
        // cleared at once, so loads stop before the footer changes.
        post(new Runnable() {

            @Override
            public void run() {
                // Null views mean initFooter built no footer; showLoadingFooter and hideFooter use
                // the same guard.
                if (footerView == null || footerTextView == null || footerProgressBar == null) {
                    return;
                }
                footerView.setVisibility(View.VISIBLE);
                footerTextView.setVisibility(View.VISIBLE);
                // In BOTH or PULL_FROM_END mode the footer shows footerText or the default string;
                // after setCanLoadMore(false) the mode is PULL_FROM_START, so the text is blanked
                // and an empty footer stays visible.
                if (getMode().equals(Mode.BOTH) || getMode().equals(Mode.PULL_FROM_END)) {
                    if (!TextUtils.isEmpty(footerText)) {
                        footerTextView.setText(footerText);
                    } else {
                        footerTextView.setText(R.string.list_view_no_more_item);
                    }
                }
                else {
                    footerTextView.setText("");
                }
                // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                footerProgressBar.setVisibility(View.INVISIBLE);
            }
        });
        hasMore = false;
    }

    /**
     * The page number is ignored here, because the listener only decides when a load is due. The
     * loading flag it sets afterwards stays true until stopLoading, clearLoading or a larger item
     * count clears it.
     */
    final EndlessScrollListener endlessListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int currentPage){
            if (isLoadMoreEnabled() && onGetMoreListener != null) {
                showLoadingFooter();
                onGetMoreListener.onLoadMore();
            }
        }
    };

    public boolean isLoading() {
        return endlessListener.loading;
    }

    /**
     * Clears the loading flag so the next downward scroll near the end can ask for another page
     * even if no items were added; clearLoading does the same.
     */
    public void stopLoading() {
        endlessListener.loading = false;
    }
    public void clearLoading() {
        endlessListener.loading = false;
    }

    public void onLoadMoreCompleted() {}

    public void showLoadingFooter() {
        if (footerView == null || footerTextView == null || footerProgressBar == null) {
            return;
        }

        footerView.setVisibility(View.VISIBLE);
        footerTextView.setVisibility(View.VISIBLE);
        // A fixed loading message; footerText is not used in this state.
        footerTextView.setText("正在加载中，请稍后...");
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        if (footerView == null || footerTextView == null || footerProgressBar == null) {
            return;
        }

        // Hides the footer and both of its children; showLoadingFooter and showNoMore make them
        // visible again.
        footerView.setVisibility(View.GONE);
        footerTextView.setVisibility(View.GONE);
        footerProgressBar.setVisibility(View.GONE);
    }

    /**
     * Forwarded to the inner recycler, which replaces a GridLayoutManager with one that gives the
     * header and footer slots full rows.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        ((BxRecyclerView)getRefreshableView()).setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // A null decoration, or a missing refreshable view, is ignored.
        if (getRefreshableView() == null || decor == null) {
            return;
        }
        ((BxRecyclerView)getRefreshableView()).addItemDecoration(decor);
    }

    /**
     * The inner recycler wraps the adapter so that header and footer slots sit at the first and
     * last positions, shifting every item position by one.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        ((BxRecyclerView)getRefreshableView()).setAdapter(adapter);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        ((BxRecyclerView)getRefreshableView()).setRecycledViewPool(pool);
    }

    /**
     * The mode changes before the flag is set; PULL_FROM_START also makes showNoMore blank its
     * text.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (canLoadMore) {
            setMode(Mode.BOTH);
        } else {
            setMode(Mode.PULL_FROM_START);
        }
        this.canLoadMore = canLoadMore;
    }

    private OnRetryListener retryListener;

    public interface OnRetryListener {

        public void onRetry();
    }

    public void setOnRetryListener(final OnRetryListener retryListener) {
        // The field is stored in every case, but the click handler is set only here, on the error
        // view and retry_tips child that exist at this moment.
        this.retryListener = retryListener;

        View errorView = getTypeView(MultiStatusGroup.ViewType.ERROR);
        if (errorView != null) {
            View view = errorView.findViewById(R.id.retry_tips);
            if (view != null) {
                // A null listener removes the click handler.
                if (this.retryListener == null) {
                    view.setOnClickListener(null);
                } else {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The field is read at click time; this branch runs only after it was
                            // set non-null.
                            BxPullToRefreshRecyclerView.this.retryListener.onRetry();
                        }
                    });
                }
            }
        }
    }
}
