/*
 * Shows hot-topic cards, each with a circle-cropped image, a title and a description taken from a
 * GeneralItem's display data. The inflater and the context are cached from the first parent seen
 * in onCreateViewHolder. onBindViewHolder later uses that context for Glide loads. Every row uses
 * the same layout, whatever the view type.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class DiscoveryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<GeneralItem> items;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both values are cached on the first creation, and binding relies on the context set
        // here.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (context == null) {
            context = parent.getContext();
        }
        View view = inflater.inflate(R.layout.item_discovery_hot_topic, parent, false);
        HotTopicViewHolder viewHolder = new HotTopicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no item list set, rows stay unbound.
        if (items == null) {
            return;
        }
        GeneralItem item = items.get(position);
        // Null entries leave the row's views as they were.
        if (item != null) {
            Glide.with(context).load(item.getDisplayData().getImage())
                    .b(R.mipmap.icon_default_avatar)
                    .transform(new CircleCrop(context)).into(((HotTopicViewHolder)holder)
                            .imageView);
            ((HotTopicViewHolder) holder).descriptionView.setText(item.getDisplayData().getDescription());
            ((HotTopicViewHolder) holder).titleView.setText(item.getDisplayData().getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three and does not depend on items.
        return 3;
    }

    public enum ITEM_TYPE {
        HOT_TOPIC,
        KONGKONG_STAR,
        KONGKONG_STORY,
        KONGKONG_WEEKLY_UK
    }
}
