/*
 * Shows a topic tile in a list as one background image taken from the item's default display
 * content. bindData casts and calls bindItem, which loads the image through Glide.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class TopicItemViewHolder extends BaseViewHolder {

    private ImageView bgImageView;

    @Override
    public void bindData(Object data) {
        GeneralItem item = (GeneralItem) data;
        bindItem(item);
    }

    public TopicItemViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false));
    }

    public TopicItemViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View view) {
        bgImageView = (ImageView) view.findViewById(R.id.bgImageView);
    }

    /**
     * Nothing is loaded when the item, the context or the display content is null; otherwise the
     * image is centre-cropped to fill the tile.
     */
    public void bindItem(GeneralItem item) {
        if (item == null || context == null) {
            return;
        }

        GeneralItem.DefaultContent displayContent = item.getDisplayData();

        if(displayContent != null) {
            Glide.with(context)
                    .load(displayContent.getImage())
                    .centerCrop()
                    .into(bgImageView);
        }
    }
}
