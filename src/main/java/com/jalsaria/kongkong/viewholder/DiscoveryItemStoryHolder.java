/*
 * Shows a story tile with an image loaded through Glide and a title, both taken from the item's
 * default display content.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.GeneralItem.DefaultContent;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class DiscoveryItemStoryHolder extends BaseViewHolder {

    protected ImageView imageView;
    protected TextView titleView;

    public DiscoveryItemStoryHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_story, parent, false));
    }

    public DiscoveryItemStoryHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    /**
     * A null item throws here because getDisplayData is called without a check. Null content
     * leaves the image and title from the previous bind.
     */
    public void bindItem(GeneralItem item) {
        DefaultContent content = item.getDisplayData();
        if (null != content) {
            Glide.with(context)
                    .load(content.getImage())
                    .into(imageView);

            titleView.setText(content.getTitle());
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
