/*
 * Renders a pull-to-refresh list and acts as the view side of ListContract for a presenter. The
 * presenter is created in onCreate and cannot be null; onViewCreated builds the list view and
 * calls presenter.refresh. User gestures go back to the presenter: pull-down and retry call
 * refresh2 on getAdapter's result, and reaching the bottom calls loadMore on getLayoutManager's
 * result. The presenter answers through showItems, appendItems, showLoading, hideLoading,
 * showEmpty and showMessage, which switch the status view between normal, loading, empty and
 * error.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public abstract class PresenterListFragment<T> extends BaseFragment implements ListContract.ListView2 {

    protected BxPullToRefreshRecyclerView refreshView;
    protected BaseListAdapter<T> adapter;

    protected ListContract.Presenter presenter;

    public abstract ListContract.Presenter createPresenter();

    /**
     * The presenter must exist before onViewCreated, which calls into it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(createPresenter());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);

        presenter.refresh();
    }

    /**
     * The listeners only forward to overridable hooks, so subclasses can change what pull,
     * load-more and retry do without rewiring the view.
     */
    protected void setupViews(View view) {
        refreshView = findListView(view);
        adapter = createAdapter();
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new BxPullToRefreshRecyclerView.EmptyRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {
                onPullRefresh();
            }
        });
        refreshView.setOnGetMoreListener(new BxPullToRefreshRecyclerView.OnGetMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("onGetMore", "!!!!");
                PresenterListFragment.this.onLoadMore();
            }
        });

        refreshView.setOnRetryListener(new BxPullToRefreshRecyclerView.OnRetryListener() {
            @Override
            public void onRetry() {
                PresenterListFragment.this.onRetry();
            }
        });

    }

    /**
     * The layout manager and divider are applied here, before setupViews sets the adapter.
     */
    protected BxPullToRefreshRecyclerView findListView(View view){
        BxPullToRefreshRecyclerView listView = (BxPullToRefreshRecyclerView) view.findViewById(getListViewId());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        listView.addItemDecoration(createItemDecoration());

        return listView;
    }


    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getContext());
    }

    /**
     * The null checks cover presenters that expose no Refreshable or no Pageable.
     */
    protected void onPullRefresh() {
        if (presenter.getAdapter() != null)
            presenter.getAdapter().refresh2();
    }

    protected void onLoadMore() {
        if (presenter.getLayoutManager() != null)
            presenter.getLayoutManager().loadMore();
    }

    protected void onRetry() {
        onPullRefresh();
    }

    /**
     * Full replacement: resets the load-more footer first, then rebuilds the adapter from a copy
     * so it does not hold the caller's list object.
     */
    @Override
    public void showItems(List items) {
        refreshView.resetLoadMore();
        addItems(items, false);
    }

    @Override
    public void appendItems(List items) {
        addItems(items, true);
    }

    /**
     * After every update, shows the no-more footer when the presenter has no Pageable or reports
     * no further pages. canLoadMore must therefore already reflect the new page when this runs.
     */
    protected void addItems(List<T> items, boolean append) {
        if (!append) {
            List<T> data = new ArrayList<T>();
            data.addAll(items);
            adapter.setItems(data);
            adapter.notifyDataSetChanged();

        } else {
            adapter.addItems(items);
        }

        if (presenter.getLayoutManager() == null || !presenter.getLayoutManager().canLoadMore()) {
            refreshView.showNoMore();
        }
    }

    /**
     * Despite the name, this switches to the normal content view and ends whichever indicator is
     * running, pull-down or footer; the presenter calls it just before it hands over items.
     */
    @Override
    public void showLoading() {
        if (refreshView == null)
            return;
        refreshView.showView(MultiStatusGroup.ViewType.NORMAL);

        if (refreshView.isRefreshing())
            refreshView.onRefreshComplete();
        else if (refreshView.isLoading()) {
            refreshView.clearLoading();
        }
    }

    /**
     * Ends the active indicator, then toasts only when rows are listed or the error view was
     * already visible, and finally shows the error view if the list is empty. So a first failure
     * on an empty list shows only the error view, while a retry that fails again also toasts.
     */
    @Override
    public void showMessage(String message) {
        if (refreshView == null)
            return;

        boolean ishowError = false;
        if (refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
            refreshView.onLoadMoreCompleted();
        } else if (refreshView.isLoading()) {
            refreshView.stopLoading();
        }
        View errorView = refreshView.getTypeView(MultiStatusGroup.ViewType.ERROR);
        ishowError = errorView != null && errorView.getVisibility() == View.VISIBLE;
        if ((adapter.getItemCount() > 0 || ishowError) && getActivity() != null && !getActivity().isFinishing()) {
            ToastHelper.show(getActivity(), message);
        }
        if (adapter.getItemCount() == 0) {
            refreshView.showView(MultiStatusGroup.ViewType.ERROR);
        }
    }

    /**
     * Despite the name, this shows the loading view, and only over an empty list, so existing rows
     * stay visible during a reload.
     */
    @Override
    public void hideLoading() {
        if (refreshView == null)
            return;
        if (adapter.getItemCount() == 0) {
            refreshView.showView(MultiStatusGroup.ViewType.LOADING);
        }
    }

    @Override
    public void showEmpty(){
        if (refreshView == null)
            return;
        refreshView.showView(MultiStatusGroup.ViewType.EMPTY);
    }

    protected boolean isLoadingShown() {
        return refreshView != null && refreshView.getTypeView(MultiStatusGroup.ViewType.LOADING) != null
                && refreshView.getTypeView(MultiStatusGroup.ViewType.LOADING).getVisibility() == View.VISIBLE;
    }

    protected abstract BaseListAdapter<T> createAdapter();

    protected abstract int getListViewId();

    /**
     * Rejects null, so onViewCreated and the gesture hooks can call the presenter without
     * checking.
     */
    public void setPresenter(ListContract.Presenter presenter) {
        if (presenter == null)
            throw new NullPointerException();
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
