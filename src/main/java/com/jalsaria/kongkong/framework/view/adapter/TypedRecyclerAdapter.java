/*
 * Raw-typed adapter that sends creation and binding through overridable typed hooks.
 * onCreateViewHolder calls createTypedViewHolder, which defers to BaseRecyclerAdapter, so a
 * delegate is asked first. Next comes createItemViewHolder, which calls newTypedViewHolder.
 * Binding casts each holder to AbsViewHolder before the base class binds the item at that
 * position.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class TypedRecyclerAdapter<T> extends ReflectionCacheAdapter {

    private TypedEventListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, ItemEventListener eventListener) {
        return newTypedViewHolder(parent, viewType, eventListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not an AbsViewHolder causes a ClassCastException here.
        bindTypedViewHolder((AbsViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    public interface TypedEventListener<T> extends ItemEventListener<T> {
    }

    /**
     * Returns null by default, so with neither a delegate nor an override no holder is created.
     */
    protected AbsViewHolder<T> newTypedViewHolder(ViewGroup parent, int viewType, ItemEventListener<T> eventListener) {
        return null;
    }

    public void bindTypedViewHolder(AbsViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public AbsViewHolder<T> createTypedViewHolder(ViewGroup parent, int viewType) {
        if (listener != null) {

        }

        // This goes through BaseRecyclerAdapter.onCreateViewHolder, not back into this class's
        // override.
        return (AbsViewHolder<T>) super.onCreateViewHolder(parent, viewType);
    }
}
