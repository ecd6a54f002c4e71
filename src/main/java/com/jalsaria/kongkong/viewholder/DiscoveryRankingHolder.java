/*
 * Shows a ranking entry with an image, a title and a description, all taken from the item's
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

public class DiscoveryRankingHolder extends BaseViewHolder {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView descriptionView;

    public DiscoveryRankingHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_ranking, parent, false));
    }

    public DiscoveryRankingHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descriptionView = (TextView) itemView.findViewById(R.id.text);
    }

    /**
     * A null item or null content leaves every view unchanged, so a recycled holder keeps its old
     * image and text.
     */
    public void bindItem(GeneralItem item) {
        if(item != null) {
            DefaultContent content = item.getDisplayData();
            if (null != content) {
                // The image is loaded through Glide with the inherited context.
                Glide.with(context)
                        .load(content.getImage())
                        .into(imageView);

                titleView.setText(content.getTitle());
                descriptionView.setText(content.getDescription());
            }
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
