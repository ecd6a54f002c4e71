/*
 * Shows each SearchSuggestion's label as one row inflated from item_search_history. The list
 * contents and their order come from whoever fills the ListAdapterBase.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.SearchSuggestion;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.ListAdapterBase;
import com.jalsaria.kongkong.R;

/**
 * The stored keywords of the search page, newest first, one text row each.
 */
class SearchHistoryAdapter extends ListAdapterBase<SearchSuggestion> {

    SearchHistoryAdapter(Context context, SearchActivity activity) {
        super(context);
    }

    @Override
    public BaseViewHolder<SearchSuggestion> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_search_history must be a TextView, because bindData casts itemView to
        // one.
        return new BaseViewHolder<SearchSuggestion>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false)) {
            @Override
            public void bindData(SearchSuggestion item) {
                ((TextView) itemView).setText(item.getLabel());
            }
        };
    }
}
