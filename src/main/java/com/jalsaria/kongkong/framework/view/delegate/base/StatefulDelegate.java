/*
 * Base for delegates that move between loading, empty, error, retry and normal states by toggling
 * view ids through helper, with each id supplied by a subclass. Load events drive the state:
 * onLoadError sets loadFailed and shows a toast, loading start and stop clear it, and onResume
 * shows the retry state while it is set. When retry is enabled, onCreate registers the retry id
 * for clicks, which onViewClick routes to onRetry. One LoadingDialog is built on first use from
 * the presenter's context and reused.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.widgets.LoadingDialog;

public abstract class StatefulDelegate<P extends DelegateHost<? extends StatefulDelegate.DelegateCallback>, D> extends BaseDelegate<P> {

    private DelegateCallback callback;
    
    private LoadingDialog loadingDialog;

    /**
     * True from a load error until the next loading start or stop; read by onResume.
     */
    private boolean loadFailed;

    protected abstract void onRetry();

    protected abstract int getEmptyViewId();
    protected abstract int getLoadingViewId();
    protected abstract int getErrorViewId();

    @Override
    protected void onViewClick(View view) {
        // Any clicked view whose id matches the retry id triggers onRetry; other ids are ignored.
        if (view.getId() == getRetryViewId()) {
            onRetry();
        }
    }

    protected abstract int getRetryViewId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isRetryEnabled()) {
            setClickListeners(getRetryViewId());
        }
    }

    protected boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void bindPresenter(P presenter) {
        super.bindPresenter(presenter);
        // The callback comes from the overridable getCallback, so subclasses can capture it when
        // the presenter is bound.
        callback = getCallback(presenter);
    }

    protected DelegateCallback getCallback(P p) {
        return p.getDelegate();
    }

    public void onLoadingStart() {
        loadFailed = false;
        showLoadingState();
    }

    public void onNormal() {

    }

    public void onLoadingStop() {
        loadFailed = false;
        showNormalState();
    }

    public void onLoadFinished() {
        showFinishedState();
    }

    public void onEmpty() {
        showEmptyState();
    }

    public void stopRefresh() {

    }

    public void showLoadingView() {

    }

    public void showNormalView() {

    }

    public void showEmptyView() {

    }

    public void showErrorView() {

    }

    public void onPause() {

    }

    public void onResume() {
        // Only a failed load leads to the retry state on resume; otherwise resume changes nothing
        // here.
        if (loadFailed) {
            showRetryState();
        }
    }

    protected void showLoadingState() {
        helper.setVisible(getLoadingViewId(), true);
        helper.setVisible(getRetryViewId(), false);
    }

    protected void showEmptyState() {
        helper.setVisible(getEmptyViewId(), true);
        helper.setVisible(getErrorViewId(), false);
        helper.setVisible(getLoadingViewId(), false);
    }

    protected void showRetryState() {
        helper.setVisible(getErrorViewId(), true);
        helper.setVisible(getLoadingViewId(), false);
        helper.setVisible(getRetryViewId(), true);
    }

    protected void showNormalState() {
        helper.setVisible(getErrorViewId(), false);
        helper.setVisible(getLoadingViewId(), false);
        helper.setVisible(getRetryViewId(), false);
    }

    /**
     * Leaves loading and empty views as they are, unlike showNormalState, which also hides the
     * loading view.
     */
    protected void showFinishedState() {
        helper.setVisible(getErrorViewId(), false);
        helper.setVisible(getRetryViewId(), false);
    }

    public void onRefreshError(String error, int statusCode) {
        // Refresh errors only show a toast; loadFailed is left untouched, so resume does not bring
        // back the retry view.
        ToastHelper.show(getPresenter().getContext(),"刷新失败:"+error);
    }

    public void onLoadError(String error, int statusCode) {
        loadFailed = true;
        ToastHelper.show(getPresenter().getContext(), "获取数据失败:"+error);
    }

    public void setRefreshing(boolean refreshing) {

    }

    public void onDataChanged(D data) {

    }

    public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getPresenter().getContext());
        }
        return loadingDialog;
    }

    protected void showLoadingDialog() {
        // Builds the dialog the same way as getLoadingDialog and shows it only if it is not
        // already showing, so repeated loading starts never show it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getPresenter().getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
            	loadingDialog.dismiss();
            } catch (Exception e) {
        	e.printStackTrace();
        	loadingDialog = null;
        }
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    public static interface DelegateCallback extends DelegateMarker{

        void onRetry();
    }

}
