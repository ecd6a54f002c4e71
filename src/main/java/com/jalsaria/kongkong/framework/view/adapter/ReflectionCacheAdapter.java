/*
 * Adapter whose own holder factory always returns null, so holders only come from a delegate set
 * on BaseRecyclerAdapter. View types come from the delegate, or 0 without one.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionCacheAdapter<T, VH extends RecyclerView.ViewHolder & BaseRecyclerAdapter.ItemBinder<T>>
    extends BaseRecyclerAdapter<T, VH> {

    private Map<Class, Method> methodCache = new HashMap<>();
    private Map<Class, Boolean> booleanCache = new HashMap<>();



    @Override
    protected VH createItemViewHolder(ViewGroup parent, int viewType, ItemEventListener<T> eventListener) {
        // Without a delegate that returns a holder, onCreateViewHolder therefore yields null.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
