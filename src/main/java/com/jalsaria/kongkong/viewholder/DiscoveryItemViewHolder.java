/*
 * Shows only a background image for an item, loaded through Glide and centre-cropped, inside the
 * hot-topic layout.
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

public class DiscoveryItemViewHolder extends BaseViewHolder {

    private ImageView bgImageView;

    public DiscoveryItemViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_hot_topic, parent, false));
    }

    public DiscoveryItemViewHolder(View itemView) {
        super(itemView);

        initViews(itemView);
    }

    private void initViews(View itemView) {
        bgImageView = (ImageView) itemView.findViewById(R.id.bgImageView);
    }

    public void bindItem(GeneralItem item) {
        // Binding is skipped when either the item or the inherited context is null, which leaves
        // the previous image in place.
        if (null == item || context == null) {
            return;
        }
        GeneralItem.DefaultContent content = item.getDisplayData();

        if (null != content) {
            // centerCrop scales the image to fill the view and crops the overflow, instead of
            // letterboxing it.
            Glide.with(context)
                    .load(content.getImage())
                    .centerCrop()
                    .into(bgImageView);
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
