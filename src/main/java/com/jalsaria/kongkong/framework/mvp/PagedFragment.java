/*
 * Adds cursor-based paging to DataFragment for a page type W holding items of type I. Loads go
 * through either a ListDataSource, which takes page sizes and supports load-more, or a fallback
 * UseCaseProxy that only receives an id. createDataProxy builds one of them and hands it to
 * DataFragment. The refreshing, loadingMore and initialLoading flags are set when a request starts
 * and cleared by PagedDataCallback, and PagedViewCallback checks them to refuse overlapping
 * requests. Each result resets lastId and endReached, and load-more pages are merged into data.
 */
package com.jalsaria.kongkong.framework.mvp;

import android.os.Bundle;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.ListDataSource;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;

import java.util.List;

public abstract class PagedFragment<V extends RecyclerListDelegate, VC extends RecyclerListDelegate.ListCallback<I>, ID, I, W>
        extends DataFragment<V, VC, ID, W> {

    /**
     * Cursor for the next load-more page, taken from getLastIdOf on the latest result; loads and
     * refreshes start from getInitialId instead.
     */
    protected long lastId;
    private ListDataSource<ID, W> pagingProxy;
    /**
     * Set only when usesPagingProxy returns false. The default null from createFallbackProxy makes
     * DataFragment.onInitialize throw, so subclasses using this mode must override it.
     */
    private UseCaseProxy<ID, DataProxy.LoadActionParameter, W> dataProxy2;
    /**
     * Set from hasMoreData(result) after every load; while true, loadMore requests no further
     * pages.
     */
    private boolean endReached;

    /**
     * refreshing is raised by PagedViewCallback.reload, loadingMore by its loadMore and
     * initialLoading by loadData; the matching PagedDataCallback handlers clear each one.
     */
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    protected boolean initialLoading = false;

    public PagedFragment() {
        lastId = getInitialId();
    }

    protected long getInitialId() {
        return 0;
    }

    /**
     * Passed as the page size on paging-proxy requests; the default asks for up to
     * Integer.MAX_VALUE items per page.
     */
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initialLoading blocks loadMore until onLoadSuccess or onLoadError clears it. The fallback
     * proxy receives only the starting id, with no page size.
     */
    @Override
    protected void loadData() {
        initialLoading = true;
        if (usesPagingProxy()) {
            pagingProxy.execute(getDataId(),
                    DataProxy.createPagedParameter(DataProxy.LoadActonMark.LOAD, getInitialId(), getPageSize()));
        } else {
            DataProxy.PagedLoadParameter parameter = DataProxy.createIdParameter(DataProxy.LoadActonMark.LOAD, getInitialId());
            dataProxy2.execute(getDataId(), parameter);
        }
    }

    /**
     * Does nothing in fallback mode. It uses getPagingId rather than getDataId and continues from
     * lastId.
     */
    protected void loadMore() {
        if (usesPagingProxy()) {
            pagingProxy.execute(getPagingId(), DataProxy.createPagedParameter(
                    DataProxy.LoadActonMark.LOAD_MORE, lastId, getPageSize()));
        }
    }

    @Override
    protected void refreshData() {
        if (usesPagingProxy()) {
            pagingProxy.execute(getDataId(), DataProxy.createPagedParameter(DataProxy.LoadActonMark.REFRESH, getInitialId(), getPageSize()));
        } else {
            DataProxy.PagedLoadParameter parameter = DataProxy.createIdParameter(DataProxy.LoadActonMark.REFRESH, getInitialId());
            this.dataProxy2.execute(getDataId(), parameter);
        }
    }

    /**
     * Finds the item by a linear scan of the delegate's items and requests a one-item page. For
     * ids [10, 20, 30] and itemId 30 the request uses 20, and for itemId 10 it uses 0. An id not
     * in the list gives -1, and no request is made.
     */
    protected void refreshItemById(long itemId) {
        List items = getDelegate2().getItems();
        int index = -1;
        for (int i = 0; i < items.size(); ++i) {
            long id = getDelegate2().getItemId(items.get(i));
            if (id == itemId) {
                index = i;
                break;
            }
        }

        // the item is reloaded by the id of the item before it, 0 for the first item
        long targetId = 0L;
        if (index >= 0) {
            if (index == 0) {
                targetId = 0L;
            } else {
                targetId = getDelegate2().getItemId(items.get(index - 1));
            }
        } else {
            targetId = -1L;
        }

        if (targetId != -1L) {
            if (usesPagingProxy()) {
                pagingProxy.execute(getDataId(), DataProxy.createPagedParameter(
                        DataProxy.LoadActonMark.REFRESH_ITEM, targetId, 1));
            } else {
                DataProxy.PagedLoadParameter parameter = DataProxy.createPagedParameter(
                        DataProxy.LoadActonMark.REFRESH_ITEM, targetId, 1);
                dataProxy2.execute(getDataId(), parameter);
            }
        }
    }

    protected boolean usesPagingProxy() {
        return true;
    }

    protected abstract ListDataSource<ID, W> createPagingProxy();

    protected UseCaseProxy<ID, ? extends DataProxy.LoadActionParameter, W> createFallbackProxy() {
        return null;
    }

    protected ID getPagingId() {
        return getDataId();
    }

    protected abstract W mergeData(W target, W delta);

    protected abstract boolean hasMoreData(W data);

    protected abstract long getLastIdOf(W data);

    protected void onItemUpdated(I item) {

    }

    /**
     * Final so the one proxy built here is also DataFragment's proxy for listener wiring and
     * release.
     */
    @Override
    protected final UseCaseProxy<ID, ? extends DataProxy.LoadActionParameter, W> createDataProxy() {
        if (usesPagingProxy()) {
            pagingProxy = createPagingProxy();
            return pagingProxy;
        } else {
            dataProxy2 = (UseCaseProxy<ID, DataProxy.LoadActionParameter, W>) createFallbackProxy();
            return dataProxy2;
        }
    }

    /**
     * PagedDataCallback replaces DataCallback as the listener DataFragment attaches in
     * onInitialize, in both modes.
     */
    @Override
    protected UseCaseProxy.ActionListener createDataCallback() {
        return new PagedDataCallback();
    }

    public class PagedViewCallback extends ViewCallback implements RecyclerListDelegate.ListCallback<I> {

        protected PagedViewCallback() {

        }

        @Override
        public void onItemClick(int index, I item) {
            onItemUpdated(item);
        }

        /**
         * While a refresh or load-more is running, the request is refused and only the indicator
         * is hidden. Otherwise refreshing is set first, so a second reload is refused until a
         * refresh handler clears it. initialLoading is not checked here.
         */
        @Override
        public void reload() {
            if (refreshing || loadingMore) {
                getDelegate2().setRefreshing(false);
            } else {
                refreshing = true;
                super.reload();
            }
        }

        @Override
        public void onRetry() {
            super.onRetry();
        }

        /**
         * Checks run in order. A missing delegate or fallback mode returns silently, and a reached
         * end hides the indicator. Only when none of the three flags is set is loadingMore raised
         * and the indicator shown before the request.
         */
        @Override
        public void loadMore() {
            RecyclerListDelegate delegate = getDelegate2();
            if (delegate == null) {
                return;
            }

            if (!usesPagingProxy()) {
                return;
            }

            if (endReached) {
                delegate.onRefreshStateChanged(false);
                return;
            }
            if (!refreshing && !loadingMore && !initialLoading) {
                loadingMore = true;
                delegate.onRefreshStateChanged(true);

                PagedFragment.this.loadMore();
            } else {
                delegate.onRefreshStateChanged(false);
            }
        }
    }

    /**
     * Wraps a DataCallback: each handler updates the paging flags, lastId, endReached and data,
     * then forwards to it for the shared delegate updates. Load-more and item-refresh results have
     * no counterpart there and update the delegate directly.
     */
    public class PagedDataCallback extends ListDataSource.PagedActionCallback {

        private DataCallback dataCallback;

        public PagedDataCallback() {
            dataCallback = new DataCallback();
        }

        @Override
        public void onComplete(Object key, Object param) {
            onPagedResult((ID) key, (DataProxy.PagedLoadParameter) param);
        }

        @Override
        protected void onRefresh(Object key) {
            dataCallback.onRefresh(key);
        }

        @Override
        protected void onAutoRefresh(Object key) {
            dataCallback.onAutoRefresh(key);
        }

        @Override
        protected void onLoad(Object key) {
            dataCallback.onLoad(key);

        }

        @Override
        protected void onLoadError(Object key, String msg, int code) {
            initialLoading = false;
            dataCallback.onLoadError(key, msg, code);
        }

        /**
         * lastId and endReached are recomputed from the fresh first page before the wrapped
         * callback stores data again and updates the delegate.
         */
        @Override
        protected void onLoadSuccess(Object key, Object result) {
            initialLoading = false;
            data = (W) result;
            lastId = getLastIdOf((W) result);

            endReached = hasMoreData((W) result);
            if (endReached) {
                getDelegate2().showErrorView();
            }

            dataCallback.onLoadSuccess(key, result);
        }

        public void onPagedResult(ID id, DataProxy.PagedLoadParameter parameter) {
            dataCallback.onDataLoaded(id, parameter);
        }

        /**
         * Like onLoadSuccess, but clears refreshing instead of initialLoading.
         */
        @Override
        protected void onRefreshSuccess(Object key, Object result) {
            refreshing = false;
            data = (W) result;
            lastId = getLastIdOf((W) result);
            endReached = hasMoreData((W) result);
            if (endReached) {
                getDelegate2().showErrorView();
            }
            dataCallback.onRefreshSuccess(key, result);
        }

        @Override
        protected void onAutoRefreshSuccess(Object key, Object result) {
            refreshing = false;
            data = (W) result;
            lastId = getLastIdOf((W) result);
            endReached = hasMoreData((W) result);
            if (endReached) {
                getDelegate2().showErrorView();
            }
            dataCallback.onAutoRefreshSuccess(key, result);
        }

        @Override
        protected void onRefreshError(Object key, String msg, int code) {
            refreshing = false;
            dataCallback.onRefreshError(key, msg, code);
        }

        @Override
        protected void onAutoRefreshError(Object key, String msg, int code) {
            dataCallback.onAutoRefreshError(key, msg, code);
            refreshing = false;
        }

        /**
         * lastId and endReached come from the new page alone, while data becomes mergeData(data,
         * page). With ListDataFragment, 20 held items plus a page of 10 give the same list holding
         * 30. The merge happens even with no delegate.
         */
        @Override
        protected void onLoadMoreSuccess(Object key, DataProxy.PagedLoadParameter parameter, Object result) {
            loadingMore = false;
            lastId = getLastIdOf((W) result);
            endReached = hasMoreData((W) result);
            data = mergeData(data, (W) result);
            if (getDelegate2() != null) {
                if (endReached) {
                    getDelegate2().showErrorView();
                }
                getDelegate2().onRefreshStateChanged(false);
                getDelegate2().showNormalView();
                getDelegate2().onDataChanged(data);
            }
        }

        /**
         * lastId and endReached keep their old values, so the next loadMore asks for the same page
         * again.
         */
        @Override
        protected void onLoadMoreError(Object key, DataProxy.PagedLoadParameter parameter, String msg, int code) {
            loadingMore = false;
            if (getDelegate2() != null) {
                getDelegate2().showNormalView();
                getDelegate2().onRefreshStateChanged(false);
            }
        }

        /**
         * convertItem returns null by default, so nothing is updated unless a subclass callback
         * such as FirstItemCallback overrides it. The item is matched by getLastIdOf of the
         * result.
         */
        @Override
        protected void onRefreshItemSuccess(Object key, DataProxy.PagedLoadParameter parameter, Object result) {
            refreshing = false;
            I item = convertItem((W) result);
            if (item != null) {
                getDelegate2().updateItem(getLastIdOf((W) result), item);
            }
        }

        @Override
        protected void onRefreshItemError(Object key, DataProxy.PagedLoadParameter parameter, String msg, int code) {
            refreshing = false;
            dataCallback.onRefreshError(key, msg, code);
        }

        /**
         * Hook that turns a REFRESH_ITEM result into the single item to update.
         */
        protected I convertItem(W result) {
            return null;
        }
    }

}
