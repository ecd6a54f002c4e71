/*
 * Sends a TOPIC_CLICK event carrying the topic text, then opens SearchResultFragment inside
 * ActionActivity with the topic as its arguments. It uses the row view's context to start the
 * activity.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.os.Bundle;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.fragment.SearchResultFragment;
import com.jalsaria.kongkong.widgets.TopicTextView;

/**
 * A #topic# in a shared topic's text searches for it, as in a gift's text.
 */
class ShareOrderTopicClickListener implements TopicTextView.OnTopicClickListener {
    private final ShareOrderRecyclerviewViewHolder holder;

    ShareOrderTopicClickListener(ShareOrderRecyclerviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTopicClick(String topic) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.TOPIC_CLICK)
                .putString(TrackConfig.TrackMobile.Key.CONTENT, topic).send();
        Context context = holder.itemView.getContext();
        Bundle bundle = new Bundle();
        // The key must be "keyword", the one SearchResultFragment.initParams reads; a non-null
        // keyword puts that screen into search mode, which includes the user lookup.
        bundle.putString("keyword", topic);
        context.startActivity(ActionActivity.createIntent(context, SearchResultFragment.class, bundle));
    }
}
