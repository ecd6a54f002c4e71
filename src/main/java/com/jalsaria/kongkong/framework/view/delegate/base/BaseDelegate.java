/*
 * Base for view delegates, holding the presenter, the inflated root view and a ViewHolderHelper.
 * bindPresenter stores the presenter and onDestroy clears it. onCreateView inflates the layout
 * from getLayoutId; findView and setClickListeners rely on the helper it creates and so only work
 * after it. onSaveState drops both the view and the helper.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.ViewHolderHelper;

public abstract class BaseDelegate<P extends DelegateHost> implements DelegateLifecycle<P>{
    private View.OnClickListener clickListener;
    private P presenter;
    private View rootView;


    /**
     * Wraps rootView and is null before onCreateView and after onSaveState.
     */
    protected ViewHolderHelper helper;

    @Override
    public void bindPresenter(P presenter){
        this.presenter = presenter;
    }

    @Override
    public void onDestroy(){
        presenter = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Bundle args) {

    }

    protected P getPresenter(){
        return presenter;
    }

    @Override
    public final void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        helper = new ViewHolderHelper(rootView);

    }

    /**
     * 获取插入View
     */
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onSaveState(Bundle outState) {
        // Once these are dropped, findView and setClickListeners cannot be used until onCreateView
        // runs again.
        helper = null;
        rootView = null;
    }



    /**
     * One shared instance routes every registered click to onViewClick, which subclasses override.
     */
    private final class ClickForwarder implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    }

    protected String getString(int id) {
        return getPresenter().getContext().getString(id);
    }

    protected <V extends View> V findView(int id) {
        return helper.getView(id);
    }

    protected void setClickListeners(int... viewIds) {
        if (viewIds == null || viewIds.length == 0) {
            return;
        }

        // Created lazily, so repeated calls reuse the same forwarder.
        if (clickListener == null) {
            clickListener = new ClickForwarder();
        }

        for (int id : viewIds) {
            helper.setOnClickListener(id, clickListener);
        }
    }

    protected void onViewClick(View v) {

    }

    public abstract int getLayoutId();

}
