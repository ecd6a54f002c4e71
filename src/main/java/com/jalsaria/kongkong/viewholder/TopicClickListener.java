/*
 * Listener for topic taps in a TopicTextView that opens SearchResultFragment inside ActionActivity
 * with the topic as the search keyword.
 */
package com.jalsaria.kongkong.viewholder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.SearchResultFragment;
import com.jalsaria.kongkong.widgets.TopicTextView;

/**
 * A #topic# in a text searches for it.
 */
class TopicClickListener implements TopicTextView.OnTopicClickListener {
    private final RecyclerView.ViewHolder holder;

    TopicClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTopicClick(String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", topic);
        // The context comes from the holder's item view, because this listener receives no clicked
        // view.
        holder.itemView.getContext().startActivity(ActionActivity.createIntent(holder.itemView.getContext(), SearchResultFragment.class, bundle));
    }
}
