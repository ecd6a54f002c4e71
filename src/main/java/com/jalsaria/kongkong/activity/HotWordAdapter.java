/*
 * A list adapter in which every row, whatever its view type, is a SearchActivity.HotWordViewHolder
 * for one Gift.Tag; item storage and binding come from ListAdapterBase.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.ListAdapterBase;

/**
 * The hot words of the search page, one HotWordViewHolder each.
 */
class HotWordAdapter extends ListAdapterBase<Gift.Tag> {

    HotWordAdapter(Context context, SearchActivity activity) {
        super(context);
    }

    @Override
    public BaseViewHolder<Gift.Tag> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchActivity.HotWordViewHolder(parent);
    }
}
