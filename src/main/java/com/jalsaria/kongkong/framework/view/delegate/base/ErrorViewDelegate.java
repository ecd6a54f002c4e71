/*
 * Extends the stateful delegate so that loading shows and hides a loading dialog, and an empty
 * state inflates a stub whose button opens the home link. Resuming reveals the error and retry
 * views, with tips shown or hidden by shouldShowErrorTips. The error callback comes from the bound
 * presenter: StatefulDelegate.bindPresenter calls getCallback, which routes to createCallback and
 * stores the result in callback5. A retry hides the error view and hands control to that callback,
 * so the presenter must be bound before any retry click.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.widgets.LoadingDialog;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.router.UriRouter;

public abstract class ErrorViewDelegate<V extends DelegateHost<? extends ErrorViewDelegate.ErrorCallback>, D> extends StatefulDelegate<V, D> {

    /**
     * Set only by createCallback during presenter binding; onRetry reads it.
     */
    private ErrorCallback<D> callback5;

    @Override
    protected DelegateCallback getCallback(DelegateHost host) {
        return createCallback((V) host);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void bindPresenter(V presenter) {
        super.bindPresenter(presenter);
    }

    /**
     * Reads the delegate from getPresenter() and keeps it in callback5 as well as returning it.
     */
    protected ErrorCallback createCallback(V p) {
        callback5 = getPresenter().getDelegate();
        return callback5;
    }

    /**
     * Configures the shared dialog from getLoadingDialog: a touch outside never cancels it,
     * back-key cancelling follows canCancel, and the cancel listener is only replaced when a
     * non-null one is given.
     */
    public void showDialog(String title, String msg, boolean canCancel,
                           DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = getLoadingDialog();

        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(false);

        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
    }


    @Override
    public void onDataChanged(D data) {
        super.onDataChanged(data);
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getErrorViewId() {
        // The error view id is the platform content container, so the base retry and normal states
        // toggle that id.
        return android.R.id.content;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // A ViewStub leaves the view hierarchy once inflated, so the null check covers a stub that
        // is absent or already used.
        ViewStub stub = (ViewStub) findView(R.id.viewStub_empty);
        if(stub != null){
            final View emptyView = stub.inflate();
            View button = findView(R.id.lkk_empty_go_home);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriRouter.open(emptyView.getContext(), LinkUriCodec.buildUri("home"));
                }
            });
        }
    }

    @Override
    public void onLoadingStart() {
        super.onLoadingStart();
        showLoadingDialog();
    }

    @Override
    public void onNormal() {
        super.onNormal();
        dismissLoadingDialog();
    }

    @Override
    public void onLoadingStop() {
        super.onLoadingStop();
        dismissLoadingDialog();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Error and retry views are shown on every resume, whatever loadFailed holds in the base
        // class.
        helper.setVisible(getErrorViewId2(), true);
        helper.setVisible(getRetryViewId(), true);
        if (shouldShowErrorTips()) {
            helper.setVisible(getErrorTipsId(), true);
        } else {
            helper.setVisible(getErrorTipsId(), false);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    protected int getErrorViewId2() {
        return R.id.errorView;
    }

    protected int getErrorTipsId() {
        return 0;
    }

    protected boolean shouldShowErrorTips() {
        return true;
    }

    @Override
    protected void onRetry() {
        // Hides the error view first; callback5 must already be set by presenter binding.
        helper.setVisible(getErrorViewId2(), false);
        callback5.onRetry();
    }

    @Override
    protected int getRetryViewId() {
        return R.id.retry_tips;
    }

    public static interface ErrorCallback<D> extends DelegateCallback {
    }
}
