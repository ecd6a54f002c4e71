/*
 * Pull-to-refresh list of GeneralItem objects shown through a MultiStyleAdapter.
 * ListItemEventListener forwards item events to overridable hooks. A click opens the item's action
 * through UriRouter, then sends a tracking event with the item's index and the list style. Each
 * incoming page passes through filterDuplicates against seenIds. showItems resets that set, and
 * appendItems keeps it, so later pages drop items already shown.
 */
package com.jalsaria.kongbase.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.router.UriRouter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class GeneralListFragment extends PullRefreshListFragment<GeneralItem> {

    protected int style = 0;
    /**
     * Holds the ids passed to the list since the last showItems; null ids are never recorded.
     */
    protected HashSet<String> seenIds = new HashSet<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has built its views, so initViews can use them.
        initViews();
    }

    @Override
    protected BaseListAdapter<GeneralItem> createAdapter() {
        BaseListAdapter<GeneralItem> adapter = new MultiStyleAdapter<>(getActivity());
        adapter.setListener(new ListItemEventListener());
        return adapter;
    }

    protected abstract void initViews();

    public class ListItemEventListener extends BaseListAdapter.ItemEventListener<GeneralItem> {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
            // Navigation comes before tracking; a null holder still tracks, just without a view.
            openItem(viewHolder, item);
            trackItemClick(item, viewHolder == null ? null : viewHolder.itemView);
        }

        @Override
        public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
            GeneralListFragment.this.onItemLongClick(viewHolder, item);
            // Always true, so a long press counts as consumed after the fragment hook runs.
            return true;
        }

        @Override
        public void onItemRecycled(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
            GeneralListFragment.this.onItemRecycled(viewHolder, item);
        }

        @Override
        public void onItemBound(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
            GeneralListFragment.this.onItemBound(viewHolder, item);
        }
    }

    protected void trackItemClick(GeneralItem item, View view) {
        LogData data = createLogData(item);
        if (data != null) {
            // The index is an identity lookup in the adapter, and -1 when there is no adapter or
            // the object is not in the list. The cast relies on createAdapter having built a
            // MultiStyleAdapter.
            data.putInt(TrackConfig.TrackMobile.Key.INDEX, adapter == null ? -1 : ((MultiStyleAdapter)adapter).indexOf(item));
            data.putInt(TrackConfig.TrackMobile.Key.STYLE, style);
            data.send();
        }
    }

    protected LogData createLogData(GeneralItem item) {
        return Tracker.getInstance().buildEventWithParams(TrackConfig.TrackMobile.BxEvent.LISTING_CLICK,
                item.getTrack(), "onClick");
    }

    protected void openItem(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
        if (item != null) {
            UriRouter.open(getActivity(), item.getAction(), item.getSource());
        }
    }

    protected void onItemLongClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {

    }

    protected void onItemBound(RecyclerView.ViewHolder viewHolder, GeneralItem item) {

    }

    protected void onItemRecycled(RecyclerView.ViewHolder viewHolder, GeneralItem item) {

    }

    @Override
    public void showItems(List itmes) {
        // Clearing first lets a full reload keep items that an earlier load already showed.
        seenIds.clear();
        super.showItems(filterDuplicates(itmes));
    }

    @Override
    public void appendItems(List items) {
        super.appendItems(filterDuplicates(items));
    }

    protected List<GeneralItem> filterDuplicates(List<GeneralItem> items) {
        // Removes in place through the iterator, so the given list must be mutable and is itself
        // shortened. The pass is skipped while seenIds is empty.
        if (items != null && seenIds.size() > 0) {
            Iterator<GeneralItem> itor = items.iterator();
            while(itor.hasNext()) {
                GeneralItem item = itor.next();
                String id = item.getId();
                if (id != null && seenIds.contains(id)) {
                    itor.remove();
                }
            }
        }

        // Every surviving id is recorded. Checks use only ids from earlier calls, so two copies in
        // one batch both stay: with seen {a, b}, the batch [b, c, c] becomes [c, c] and seen
        // becomes {a, b, c}.
        if(items != null && items.size() > 0) {
            for (GeneralItem item : items) {
                String id = item.getId();
                if (id != null) {
                    seenIds.add(id);
                }
            }
        }

        return items;
    }

}
