/*
 * Handles a tap on a hot word: it first tracks the tag's title and then searches for it.
 */
package com.jalsaria.kongkong.activity;

import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

/**
 * A tap on a hot word searches for it.
 */
class HotWordClickListener extends BaseListAdapter.ItemEventListener<Gift.Tag> {
    private final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, Gift.Tag tag) {
        // The click event is sent before the search starts and carries the tag title as its
        // content value.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickSearchTag)
                .putString(TrackConfig.TrackMobile.Key.CONTENT, tag.getTitle()).send();
        // The same title is the query, and "hotword" is passed as the search source so doSearch
        // gets a label separate from typed searches.
        activity.doSearch(tag.getTitle(), "hotword");
    }
}
