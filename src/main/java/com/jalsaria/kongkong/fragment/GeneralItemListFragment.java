/*
 * Shows GeneralItem rows in a pull-to-refresh RecyclerView through a multi-style adapter whose
 * item taps go to onItemClicked. A tap opens the item's action through UriRouter, then sends a
 * click log built by generateClickTrackData; subclasses may override either step. The
 * scroll-to-top button stays hidden unless enabled, and then its visibility follows the first
 * visible row compared against a threshold.
 */
package com.jalsaria.kongkong.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.router.UriRouter;

/**
 * A paged list of GeneralItem (the older list framework, BaseListFragment): each item's style picks
 * its holder (configSupportedViewHolder), a tapped item opens its action and is tracked, and an
 * optional button scrolls back to the top.
 */
public abstract class GeneralItemListFragment extends BaseListFragment<GeneralItem> {
    /**
     * Default 0 means the button shows once row 1 or later is the first row on screen.
     */
    private int minItemNumShowScrollToTop = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<GeneralItem> getDataType() {
        return GeneralItem.class;
    }

    @Override
    protected MultiStyleAdapter<GeneralItem> createAdapter() {
        // The adapter is assigned before configSupportedViewHolder runs, so overrides register
        // their holders on this new instance.
        adapter = new MultiStyleAdapter<>(getActivity());
        configSupportedViewHolder();
        adapter.setListener(new BaseListAdapter.ItemEventListener<GeneralItem>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
                onItemClicked(viewHolder, item);
            }
        });
        return adapter;
    }

    /**
     * Registers the holder class of each item style the list shows.
     */
    protected void configSupportedViewHolder() {
    }

    protected void onItemClicked(RecyclerView.ViewHolder itemView, GeneralItem data) {
        // A null item is ignored: nothing opens and nothing is logged.
        if (data != null) {
            UriRouter.open(getActivity(), data.getAction(), data.getSource());
            LogData log = generateClickTrackData(data);
            // Overrides may return null to skip tracking this click.
            if (log != null) {
                log.send();
            }
        }
    }

    protected LogData generateClickTrackData(GeneralItem item) {
        // Builds a listing-click event from the item's own track data; the item must be non-null,
        // which onItemClicked checks.
        return Tracker.getInstance().buildEventWithParams(TrackConfig.TrackMobile.BxEvent.LISTING_CLICK,
                item.getTrack(), "onClick");
    }

    public void setMinItemNumShowScrollToTop(int minItemNum) {
        this.minItemNumShowScrollToTop = minItemNum;
    }

    /**
     * The button shows once the first visible row is past minItemNumShowScrollToTop.
     */
    public void setShowScrollToTopBtn(boolean show) {
        final View button = contentView.findViewById(R.id.scrollToTopImageButton);
        final RecyclerView list = (RecyclerView) listView.getRefreshableView();
        // Hidden first, so passing false leaves it gone; with true it stays hidden until the list
        // first scrolls.
        button.setVisibility(View.GONE);
        if (!show) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.scrollToPosition(0);
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires the list to use a LinearLayoutManager. Example: with threshold
                // 5, first visible position 6 shows the button and position 5 hides it.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The threshold is read on every scroll, so a later setMinItemNumShowScrollToTop
                // call takes effect at the next scroll.
                button.setVisibility(first > minItemNumShowScrollToTop ? View.VISIBLE : View.GONE);
            }
        });
    }
}
