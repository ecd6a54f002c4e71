/*
 * Declares the lifecycle a view delegate follows: creation, view creation from an inflater and
 * container, binding to a presenter of type P, activity creation, start, state saving and
 * destruction, plus access to its root view.
 */
package com.jalsaria.kongkong.framework.view.delegate.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.framework.mvp.DelegateHost;

public interface DelegateLifecycle <P extends DelegateHost> {

    void onCreate(Bundle savedInstanceState);
    void onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState);
    void bindPresenter(P presenter);
    void onActivityCreated(Bundle savedInstanceState);
    public void onStart(Bundle savedInstanceState);
    void onSaveState(Bundle bundle);
    void onDestroy();
    View getView();

}
