/*
 * Fits paged loading to ListDataResult pages. The end flag, the last id and the appending of pages
 * come straight from the result object. FirstItemCallback turns a result into its single first
 * item for in-place updates.
 */
package com.jalsaria.kongkong.framework.mvp;

import com.norveno.domain.model.ListDataResult;
import com.jalsaria.kongkong.framework.view.delegate.base.ListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;

public abstract class ListDataFragment<V extends ListDelegate, VC extends RecyclerListDelegate.ListCallback<I>, ID, I>
        extends PagedFragment<V, VC, ID, I, ListDataResult<I>> {

    @Override
    protected long getInitialId() {
        return super.getInitialId();
    }

    @Override
    protected int getPageSize() {
        return super.getPageSize();
    }

    /**
     * endFlag becomes PagedFragment's endReached, which stops further loadMore requests while
     * true.
     */
    @Override
    protected boolean hasMoreData(ListDataResult<I> result) {
        return result.endFlag;
    }

    /**
     * Appends in place and returns target itself, so data keeps the same list object across pages.
     */
    @Override
    protected ListDataResult<I> mergeData(ListDataResult<I> target, ListDataResult<I> delta) {
        target.addAll(delta);
        return target;
    }

    @Override
    protected long getLastIdOf(ListDataResult<I> data) {
        return data.lastId;
    }

    public class FirstItemCallback extends PagedDataCallback {
        protected FirstItemCallback() {
        }

        @Override
        protected I convertItem(ListDataResult<I> result) {
            return firstItem(result);
        }

        /**
         * Null for a null or empty result, which makes onRefreshItemSuccess skip the update.
         */
        protected I firstItem(ListDataResult<I> result) {
            return result != null && result.size() > 0 ? result.get(0) : null;
        }
    }
}
