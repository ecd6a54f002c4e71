/*
 * Adapter that gives every position the same row type: each holder is a
 * KongDynamicRecycleViewHolder built on the parent, whatever viewType is. Item storage and binding
 * are left to BaseListAdapter.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;

import java.util.List;

/**
 * The sayings, one KongDynamicRecycleViewHolder row each.
 */
public class KongSayingAdapter extends BaseListAdapter<GeneralItem> {

    public KongSayingAdapter(Context context, List<GeneralItem> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder<GeneralItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KongDynamicRecycleViewHolder(parent);
    }
}
