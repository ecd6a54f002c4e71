/*
 * Item listener for a discovery section's list: a tapped item is handed to the UriRouter with its
 * action and source, using the context of the tapped row's view.
 */
package com.jalsaria.kongkong.fragment.discover;

import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.router.UriRouter;

/**
 * A tapped item of a discovery section opens its action.
 */
class SectionItemListener extends BaseListAdapter.ItemEventListener<GeneralItem> {
    private final DiscoverySectionScrollableHolder holder;

    SectionItemListener(DiscoverySectionScrollableHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
        UriRouter.open(viewHolder.itemView.getContext(), item.getAction(), item.getSource());
    }
}
