/*
 * Shows a pull-to-refresh list of D items from the common list layout, where W is the data type
 * passed to onDataChanged and bindData. onCreate finds the pull-to-refresh view and wires pull
 * refresh to reloadData and load-more to the list callback. It then builds the recycler view with
 * an animator, divider, vertical layout manager and typed adapter. That adapter calls back through
 * one AdapterCallback, which forwards view holder creation, view types, ids and clicks to
 * overridable methods here. Load events switch the pull-to-refresh view between status pages and
 * toggle a separate status view through helper.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.adapter.TypedRecyclerAdapter;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.HeaderFooterAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListDelegate<V extends DelegateHost<? extends RecyclerListDelegate.ListCallback>, D, W> extends StatefulDelegate<V, W> {

    /**
     * Set in onCreate; stopRefresh and the show*View overrides use it without a null check, so
     * they need onCreate to have found the view.
     */
    protected BxPullToRefreshRecyclerView refreshView;

    /**
     * Same widget as refreshView; the status hooks switch its page and check it for null first.
     */
    private BxPullToRefreshRecyclerView contentView;

    private BxRecyclerView recyclerView;

    /**
     * Filled by createCallback when the presenter is bound; load-more, pull refresh, retry,
     * scrolling and item clicks all skip while it is still null.
     */
    private ListCallback<D> callback2;

    /**
     * One instance serves as both the item event listener and the adapter delegate handed to the
     * adapter.
     */
    private RecyclerListDelegate<V, D, W>.AdapterCallback adapterCallback = new AdapterCallback();

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {

            reloadData();
        }
    };

    /**
     * Created in setupRecyclerView; ScrollListener reads visible positions from it.
     */
    protected LinearLayoutManager layoutManager;

    @Override
    protected DelegateCallback getCallback(DelegateHost host) {
        return createCallback((V) host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshView = getPullToRefreshView();
        if (refreshView != null) {
            refreshView.setOnRefreshListener(refreshListener);
        }
        contentView = refreshView;
        // The recycler view is the pull-to-refresh view's refreshable child; setting it up here
        // gives getAdapter and the scroll listener a layout manager and adapter to read.
        recyclerView = getRecyclerView();
        setupRecyclerView(recyclerView);

        getPullToRefreshView().setOnGetMoreListener(new BxPullToRefreshRecyclerView.OnGetMoreListener() {
            @Override
            public void onLoadMore() {
                if (callback2 != null) {
                    callback2.loadMore();
                }
            }
        });
    }

    @Override
    public void bindPresenter(V presenter) {
        super.bindPresenter(presenter);
    }

    /**
     * Takes the delegate from the bound presenter and keeps it in callback2 as well as returning
     * it to the base class.
     */
    protected ListCallback createCallback(V p) {
        callback2 = getPresenter().getDelegate();
        return callback2;
    }


    public BxPullToRefreshRecyclerView getPullToRefreshView() {
        return (BxPullToRefreshRecyclerView) findView(R.id.pull_to_refresh_view);
    }

    public BxRecyclerView getRecyclerView() {
        return (BxRecyclerView) getPullToRefreshView().getRefreshableView();
    }

    /**
     * These overrides map the base view hooks onto refreshView actions: refresh complete,
     * load-more completed, clear loading, stop loading and show no more.
     */
    @Override
    public void stopRefresh() {
        refreshView.onRefreshComplete();
    }

    @Override
    public void showLoadingView() {
        refreshView.onLoadMoreCompleted();
    }

    @Override
    public void showNormalView() {
        refreshView.clearLoading();
    }

    @Override
    public void showEmptyView() {
        refreshView.stopLoading();
    }

    @Override
    public void showErrorView() {
        refreshView.showNoMore();
    }

    @Override
    public void onDataChanged(W data) {
        // After the base handling, bindData receives the data; it does nothing unless a subclass
        // overrides it.
        super.onDataChanged(data);
        bindData(data);
    }

    public void bindData(W data) {
    }

    /**
     * Replaces the adapter contents by clearing and then adding the items; with no adapter nothing
     * happens.
     */
    public void setItems(List<D> items) {
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
        if (adapter != null) {
            adapter.clearItems(false);
            adapter.addItems(items, true);
        }

    }

    protected RecyclerView.Adapter getAdapter() {
        // Expects the recycler view's adapter to be a HeaderFooterAdapter and returns the adapter
        // it wraps; null until onCreate has set recyclerView.
        return recyclerView != null ? ((HeaderFooterAdapter) recyclerView.getAdapter()).getWrappedAdapter() : null;
    }

    private void onContentShown() {

    }

    private void onLoadingShown() {

    }

    /**
     * A BaseRecyclerAdapter hands back its own list; null when there is no adapter.
     */
    public List<D> getItems() {
        RecyclerView.Adapter a = getAdapter();
        if (a == null) {
            return null;
        } else if (a instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter) getAdapter()).getItems();
        } else {
            int size = a.getItemCount();
            List<D> result = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                result.add(getItem(i));
            }
            return result;
        }
    }

    /**
     * Scans positions in order and replaces the first item whose getItemId equals itemId. With ids
     * 5, 7, 9, updateItem(7, x) sets position 1 and stops; no match leaves the adapter unchanged.
     * With the default getItemId every item has id 0, so itemId 0 hits position 0.
     */
    public void updateItem(long itemId, D item) {
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); ++position) {
            if (getItemId((D) adapter.getItem(position)) == itemId) {
                adapter.setItem(position, item);
                return;
            }
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // A divider of color 0, which is fully transparent, sized by height_divider, so rows get
        // spacing without a visible line.
        return new HorizontalDividerItemDecoration.Builder(context).color(0).sizeResId(R.dimen.height_divider).build();
    }

    protected RecyclerView.ItemAnimator createItemAnimator(Context context) {
        return new DefaultItemAnimator();
    }

    /**
     * Fixed size means adapter content changes do not re-measure the recycler view itself. A null
     * animator or decoration keeps the view's default, and the adapter is set last, after the
     * layout manager.
     */
    protected void setupRecyclerView(RecyclerView view) {
        Context context = view.getContext();
        view.setHasFixedSize(true);
        final RecyclerView.ItemAnimator animator = createItemAnimator(context);
        if (animator != null) view.setItemAnimator(animator);
        RecyclerView.ItemDecoration decoration = createItemDecoration(context);
        if (decoration != null) view.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layoutManager);

        view.setAdapter(createAdapter());
    }

    protected void reloadData() {
        if (callback2 != null) {
            // retry while the status view is shown, otherwise reload
            int visibility;
            View status = helper.getView(getStatusViewId());
            // A missing status view is treated as GONE, so pull refresh then leads to reload.
            visibility = status == null ? View.GONE : status.getVisibility();

            if (visibility == View.VISIBLE)
                callback2.onRetry();
            else
                callback2.reload();
        }
    }

    /**
     * Null when there is no adapter or it is not a BaseRecyclerAdapter. An index past the end
     * throws from List.get.
     */
    protected D getItem(int index) {
        if (!(getAdapter() instanceof BaseRecyclerAdapter)) {
            return null;
        }
        return getItems() == null ? null : getItems().get(index);
    }

    /**
     * Builds a typed adapter whose item events, view holder delegate and item callback all come
     * from overridable factory methods; by default the first two are the shared adapterCallback.
     */
    protected RecyclerView.Adapter createAdapter() {
        TypedRecyclerAdapter<D> adapter = new TypedRecyclerAdapter<>();
        BaseRecyclerAdapter.ItemEventListener<D> cb1 = getItemCallback();

        BaseRecyclerAdapter.AdapterDelegate<? extends AbsViewHolder<D>, D> cb2 = getBindCallback();

        adapter.setItemEventListener(cb1);
        adapter.setDelegate(cb2);

        adapter.setItemCallback(createDefaultCallback());

        return adapter;

    }

    @Override
    protected int getRetryViewId() {
        return R.id.retry_tips;
    }

    protected int getStatusViewId() {
        return 0;
    }

    @Override
    protected boolean isRetryEnabled() {
        return true;
    }

    protected boolean isStatusEnabled() {
        return true;
    }

    @Override
    protected void onRetry() {
        if (callback2 != null) {
            callback2.onRetry();
        }
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getErrorViewId() {
        return 0;
    }

    protected BaseRecyclerAdapter.ItemEventListener<D> getItemCallback() {
        return adapterCallback;
    }

    /**
     * Forwards an adapter item click to the list callback, skipping when none is bound.
     */
    protected void onItemClick(int position, D data) {

        if (callback2 != null)
            callback2.onItemClick(position, data);
    }

    protected void onItemChildClick(int position, View child, D data) {
        if (adapterCallback != null) {
        }
    }

    protected void onItemEvent(String event, int position, D data) {
        if (adapterCallback != null) {
        }
    }

    /**
     * Returns the shared adapterCallback, creating one if the field has been cleared.
     */
    protected BaseRecyclerAdapter.AdapterDelegate<? extends AbsViewHolder<D>, D> getBindCallback() {
        if (adapterCallback == null) {
            adapterCallback = new AdapterCallback();
        }
        return adapterCallback;
    }

    protected int getItemViewType(int position) {
        return 0;
    }

    /**
     * Subclasses supply the view holder for each viewType; the default returns null.
     */
    protected AbsViewHolder<D> createViewHolder(ViewGroup parent, int viewType, BaseRecyclerAdapter.ItemEventListener<D> callback) {
        return null;
    }

    /**
     * Used by updateItem and by the adapter through AdapterCallback; the default 0 gives every
     * item the same id.
     */
    public long getItemId(D data) {
        return 0;
    }

    protected BaseRecyclerAdapter.ItemCallback<D> createDefaultCallback() {
        return new BaseRecyclerAdapter.ItemCallback<D>() {
        };
    }

    /**
     * Does not call super, so loadFailed keeps its value and the base show*State visibility
     * changes do not run; only the loading page is shown and the status view hidden.
     */
    @Override
    public void onLoadingStart() {
        onLoadingShown();
        if (contentView != null) {
            contentView.showView(MultiStatusGroup.ViewType.LOADING);
        }
        if (isStatusEnabled()) {
            helper.setVisible(getStatusViewId(), false);
        }
    }

    @Override
    public void onLoadingStop() {
        // Switches back to the normal page and hides the status view, again without the base
        // bookkeeping.
        onContentShown();
        if (contentView != null) {
            contentView.showView(MultiStatusGroup.ViewType.NORMAL);
        }
        if (isStatusEnabled()) {
            helper.setVisible(getStatusViewId(), false);
        }
    }

    @Override
    public void onEmpty() {
        if (contentView != null) {
            contentView.showView(MultiStatusGroup.ViewType.EMPTY);
        }
    }

    @Override
    public void onLoadError(String error, int statusCode) {
        super.onLoadError(error, statusCode);
        // The error page replaces the list only when it holds no items; otherwise only the base
        // toast and loadFailed flag apply. Twenty loaded rows and a failing next page keep the
        // twenty rows on screen.
        if (contentView != null && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
            contentView.showView(MultiStatusGroup.ViewType.ERROR);
        }
    }

    @Override
    public void onRefreshError(String error, int statusCode) {
        super.onRefreshError(error, statusCode);
        // Same rule for refresh failures; the base method only adds a toast here.
        if (contentView != null && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
            contentView.showView(MultiStatusGroup.ViewType.ERROR);
        }
    }

    @Override
    public void onNormal() {
        if (contentView != null) {
            contentView.showView(MultiStatusGroup.ViewType.NORMAL);
        }
    }

    public void onRefreshStateChanged(boolean refreshing) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // new Handler() binds to the calling thread's looper, so posting defers
        // setRefreshing(false) until the current resume work has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (contentView != null) {
                    contentView.setRefreshing(false);
                }
            }
        });

        // The status view is shown on each resume, while loading start, loading stop and
        // setRefreshing hide it.
        if (isStatusEnabled()) {
            helper.setVisible(getStatusViewId(), true);
        }
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        // The posted task only starts a refresh: with refreshing false, or a refresh already
        // running, it does nothing. The status view is hidden right away in either case.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (refreshView != null && refreshing && !refreshView.isRefreshing()) {
                    refreshView.setRefreshing(true);
                }
            }
        });
        if (isStatusEnabled()) {
            helper.setVisible(getStatusViewId(), false);
        }
    }

    /**
     * Bridges adapter requests to the outer delegate so subclasses override methods on the
     * delegate rather than on the adapter.
     */
    class AdapterCallback implements BaseRecyclerAdapter.ItemEventListener<D>,
            BaseRecyclerAdapter.AdapterDelegate {

        @Override
        public AbsViewHolder<D> createViewHolder(ViewGroup parent, int viewType,
                                                 BaseRecyclerAdapter.ItemEventListener callback) {
            return createItemViewHolder(parent, viewType, callback);
        }

        @Override
        public void onItemClick(int position, D data) {
            RecyclerListDelegate.this.onItemClick(position, data);
        }

        @Override
        public void onChildViewClick(View view, int position, D data) {
            RecyclerListDelegate.this.onItemChildClick(position, view, data);
        }

        @Override
        public void onCustomEvent(String action, int position, D data) {
            RecyclerListDelegate.this.onItemEvent(action, position, data);
        }

        public AbsViewHolder<D> createItemViewHolder(final ViewGroup parent, int viewType,
                                                     BaseRecyclerAdapter.ItemEventListener<D> listener) {
            return RecyclerListDelegate.this.createViewHolder(parent, viewType,
                    listener);
        }

        @Override
        public int getItemViewType(int position) {
            return RecyclerListDelegate.this.getItemViewType(position);
        }

        /**
         * Casts the untyped item to D before asking the outer getItemId.
         */
        @Override
        public long getItemId(Object itemData) {
            return RecyclerListDelegate.this.getItemId((D) itemData);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new ScrollListener();

    private class ScrollListener extends RecyclerView.OnScrollListener {
        boolean firstVisibleAtEnd;
        boolean lastVisibleAtEnd;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int height = recyclerView.getHeight();
                int bottomPadding = recyclerView.getPaddingBottom();

                // With no children the index is -1 and getChildAt returns null, so an empty list
                // never triggers loadMore here.
                final View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                RecyclerListDelegate.this.getClass().getSimpleName();
                // On becoming idle, loads more once the last laid-out child reaches the bottom
                // edge: height 1000, bottom padding 20 and a last child bottom of 990 give 1010 ≥
                // 1000, so loadMore runs.
                if (lastChild != null
                        && lastChild.getBottom() + bottomPadding >= height
                        && callback2 != null) {
                    // The last child view is visible
                    callback2.loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisible = layoutManager.findLastVisibleItemPosition();
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int itemCount = recyclerView.getAdapter().getItemCount();

            // Each flag is true when that visible position is the final adapter position: with ten
            // items and last visible 9, lastVisibleAtEnd is true; with no items both stay false.
            firstVisibleAtEnd = itemCount > 0 && firstVisible >= itemCount - 1;
            lastVisibleAtEnd = itemCount > 0 && lastVisible >= itemCount - 1;
        }
    }

    /**
     * Presenter-side hooks for the list, on top of the inherited onRetry.
     */
    public interface ListCallback<D> extends DelegateCallback {
        void onItemClick(int position, D data);

        void loadMore();
        void reload();
    }
}
