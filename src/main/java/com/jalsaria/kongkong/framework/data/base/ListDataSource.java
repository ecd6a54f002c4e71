/*
 * Specialises UseCaseProxy for paged loads. Subclasses supply the use case, and this class turns
 * caching off so every page request builds its own. PagedActionCallback reads the action mark
 * carried in each PagedLoadParameter and routes the success or error to one of four abstract
 * hooks. Subclasses implement those hooks instead of onSuccess and onError.
 */
package com.jalsaria.kongkong.framework.data.base;

/**
 * A use-case proxy for paged lists: each request carries a PagedLoadParameter (the last id as
 * start and the page size as count), and W is the page type handed to the listener.
 */
public abstract class ListDataSource<ID, W> extends UseCaseProxy<ID, DataProxy.PagedLoadParameter, W> {

    /**
     * A page's use case holds its own start and count, so each request builds a new one.
     */
    @Override
    protected boolean shouldCache() {
        return false;
    }

    /**
     * Adds the page actions to ActionCallback: a LOAD_MORE result goes to onLoadMore*, a
     * REFRESH_ITEM result to onRefreshItem*.
     */
    public abstract static class PagedActionCallback<ID, W> extends UseCaseProxy.ActionCallback<ID, DataProxy.PagedLoadParameter, W> {

        @Override
        protected void onSuccess(ID n, DataProxy.PagedLoadParameter action, W data) {
            // Marks other than LOAD_MORE and REFRESH_ITEM, such as a plain LOAD, match neither
            // branch and no hook runs. A subclass that needs them has to override onSuccess
            // itself.
            if (action.actonMark == DataProxy.LoadActonMark.LOAD_MORE) {
                onLoadMoreSuccess(n, action, data);
            } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH_ITEM) {
                onRefreshItemSuccess(n, action, data);
            }
        }

        @Override
        protected void onError(ID n, DataProxy.PagedLoadParameter action, String message, int errorCode) {
            // Errors follow the same routing as successes, so for any other mark no error hook is
            // called.
            if (action.actonMark == DataProxy.LoadActonMark.LOAD_MORE) {
                onLoadMoreError(n, action, message, errorCode);
            } else if (action.actonMark == DataProxy.LoadActonMark.REFRESH_ITEM) {
                onRefreshItemError(n, action, message, errorCode);
            }
        }

        protected abstract void onLoadMoreSuccess(ID n, DataProxy.PagedLoadParameter parameter, W data);

        protected abstract void onLoadMoreError(ID n, DataProxy.PagedLoadParameter parameter, String message, int errorCode);

        protected abstract void onRefreshItemSuccess(ID n, DataProxy.PagedLoadParameter parameter, W data);

        protected abstract void onRefreshItemError(ID n, DataProxy.PagedLoadParameter parameter, String message, int errorCode);
    }
}
