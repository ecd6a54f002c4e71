/*
 * Lets a delegate's host supply an Android Context and a marker-typed object.
 */
package com.jalsaria.kongkong.framework.mvp;

import android.content.Context;

import com.jalsaria.kongkong.framework.view.delegate.base.DelegateMarker;

public interface DelegateHost<T extends DelegateMarker> {
    Context getContext();
    T getDelegate();
}
