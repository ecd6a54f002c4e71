/*
 * Loads one value of type D for a fragment through a UseCaseProxy and mirrors each stage of that
 * load onto a StatefulDelegate's loading, error, empty and content states. The proxy is built in
 * onInitialize, which DelegateFragment calls from onCreate. The first load starts in
 * onActivityCreated, after onCreateView has created the delegate. Load and refresh requests differ
 * only in the action mark passed to the proxy. DataCallback receives the proxy's results, stores
 * each success in data and updates the delegate, and the proxy is released in unregisterEvents,
 * which runs from onDestroy.
 */
package com.jalsaria.kongkong.framework.mvp;

import android.os.Bundle;

import com.jalsaria.kongkong.framework.data.base.DataProxy;
import com.jalsaria.kongkong.framework.data.base.UseCaseProxy;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;

public abstract class DataFragment<V extends StatefulDelegate, VC extends StatefulDelegate.DelegateCallback, ID, D>
        extends DelegateFragment<V, VC> {

    /**
     * Null when usesDataProxy returns false or after unregisterEvents has run; loadData and
     * refreshData dereference it without a check.
     */
    private UseCaseProxy<ID, DataProxy.LoadActionParameter, D> dataProxy;

    /**
     * Last successful result. The view's teardown does not clear it, so a recreated view is filled
     * from it by loadInitialData without a new request.
     */
    protected D data;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing else in this class starts the first load, so a subclass returning false from
        // loadOnActivityCreated must call loadInitialData or loadData itself.
        if (loadOnActivityCreated()) {
            loadInitialData();
        }
    }

    protected boolean loadOnActivityCreated() {
        return true;
    }

    protected boolean usesDataProxy() {
        return true;
    }

    /**
     * Needs getDelegate2 to be non-null, as it is after onCreateView built the delegate. With
     * cached data the delegate only leaves its loading state and shows it; otherwise it calls
     * onLoadFinished and then onLoadingStart before the proxy is asked.
     */
    protected void loadInitialData() {
        if (data != null) {
            getDelegate2().onLoadingStop();
            getDelegate2().onDataChanged(data);
        } else {
            getDelegate2().onLoadFinished();
            getDelegate2().onLoadingStart();
            loadData();
        }
    }

    protected void loadData() {
        dataProxy.execute(getDataId(), DataProxy.createLoadParameter(DataProxy.LoadActonMark.LOAD));
    }

    protected void refreshData() {
        dataProxy.execute(getDataId(), DataProxy.createLoadParameter(DataProxy.LoadActonMark.REFRESH));
    }

    protected abstract ID getDataId();

    protected abstract UseCaseProxy<ID, ? extends DataProxy.LoadActionParameter, D> createDataProxy();

    protected UseCaseProxy<ID, ? extends DataProxy.LoadActionParameter, D> getDataProxy() {
        return dataProxy;
    }
    
    protected UseCaseProxy.ActionListener<ID, ? extends DataProxy.LoadActionParameter, D> createDataCallback() {
        return new DataCallback();
    }


    @Override
    protected void onInitialize() {
        super.onInitialize();
        if (usesDataProxy()) {
            // The unchecked cast lets execute accept the LoadActionParameter built in loadData and
            // refreshData. A null proxy fails here in onCreate instead of at the first load.
            dataProxy = (UseCaseProxy<ID, DataProxy.LoadActionParameter, D>) createDataProxy();
            if (dataProxy != null) {
                // The listener is attached here, in onCreate, so it is in place before
                // onActivityCreated can start a load.
                UseCaseProxy.ActionListener listener = createDataCallback();
                dataProxy.setListener(listener);
            } else {
                throw new RuntimeException("onCreateDataProxy return null");
            }
        }
    }

    @Override
    protected void unregisterEvents() {
        // The null check makes this a no-op when no proxy was built. Nulling the field keeps a
        // second call from releasing it again.
        if (dataProxy != null) {
            dataProxy.release();
            dataProxy = null;
        }
        super.unregisterEvents();
    }

    public class ViewCallback implements StatefulDelegate.DelegateCallback {

        @Override
        public void onRetry() {
            getDelegate2().onLoadingStart();
            loadData();
        }

        public void reload() {
            getDelegate2().setRefreshing(false);
            refreshData();
        }
    }

    /**
     * Turns the proxy's per-action callbacks into delegate state changes. Each handler checks
     * getDelegate2 for null because onDestroyView drops the delegate while the proxy lives until
     * onDestroy, so results can arrive with no view.
     */
    protected class DataCallback extends UseCaseProxy.ActionCallback {

        @Override
        public void onComplete(Object key, Object param) {
            onDataLoaded((ID) key, (DataProxy.LoadActionParameter) param);
        }

        /**
         * Both refresh kinds only pause the delegate; the success handlers below return it to
         * normal with onNormal.
         */
        @Override
        protected void onRefresh(Object key) {
            V delegate = getDelegate2();
            if (delegate != null) {
                delegate.onPause();
            }
        }

        @Override
        protected void onAutoRefresh(Object key) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onPause();
            }
        }

        @Override
        protected void onLoad(Object key) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onLoadingStart();
            }
        }

        /**
         * Leaves the loading state with onNormal before reporting the error, then resumes the
         * delegate.
         */
        @Override
        protected void onLoadError(Object key, String msg, int code) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.onLoadError(msg, code);
                delegate.onResume();
            }
        }

        @Override
        protected void onRefreshError(Object key, String msg, int code) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.showLoadingView();
                delegate.onRefreshError(msg, code);
                delegate.setRefreshing(false);
            }
        }

        @Override
        protected void onAutoRefreshError(Object key, String msg, int code) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.showLoadingView();
            }
        }

        @Override
        protected void onLoadSuccess(Object key, Object result) {
            // Stored before the null check, so a result that arrives while no view exists is still
            // shown later through loadInitialData.
            data = (D) result;
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.onLoadingStop();
                delegate.onDataChanged(result);
            }
        }

        @Override
        protected void onRefreshSuccess(Object key, Object result) {
            data = (D) result;
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.stopRefresh();
                delegate.setRefreshing(false);
                delegate.onDataChanged(result);
            }
        }

        @Override
        protected void onAutoRefreshSuccess(Object key, Object result) {
            data = (D) result;
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.stopRefresh();
                delegate.onLoadingStop();
                delegate.onDataChanged(result);
            }
        }

        /**
         * Reached from onComplete; it sets the delegate to normal and then to its empty state.
         */
        public void onDataLoaded(ID key, DataProxy.LoadActionParameter parameter) {
            StatefulDelegate delegate = getDelegate2();
            if (delegate != null) {
                delegate.onNormal();
                delegate.onEmpty();
            }
        }
    }

}
