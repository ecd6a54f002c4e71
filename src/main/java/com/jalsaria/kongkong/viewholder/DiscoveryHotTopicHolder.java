/*
 * Shows a topic card with an image, a title and a description, and opens the item's action URL
 * through UriRouter when the card is tapped. It is used as a list row and also, through the View
 * constructor, as one of the fixed child cards inside DiscoverySectionHolder.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.router.UriRouter;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.GeneralItem.DefaultContent;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class DiscoveryHotTopicHolder extends BaseViewHolder implements View.OnClickListener {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView descriptionView;

    /**
     * Written only when display content is present, so a bind without content keeps the previous
     * URL for clicks.
     */
    private String actionUrl;

    public DiscoveryHotTopicHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_topic, parent, false));
    }

    /**
     * The View constructor lets a parent holder wrap an already-inflated child view rather than
     * inflate a new layout.
     */
    public DiscoveryHotTopicHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.text_primary);
        descriptionView = (TextView) itemView.findViewById(R.id.text_secondary);
        itemView.setOnClickListener(this);
    }

    public void bindItem(GeneralItem item) {
        DefaultContent content = item.getDisplayData();
        if (null != content) {
            // Glide uses the inherited context; when the content is null nothing is loaded and the
            // old image and text stay.
            Glide.with(context)
                    .load(content.getImage())
                    .into(imageView);

            titleView.setText(content.getTitle());
            descriptionView.setText(content.getDescription());

            actionUrl = item.getAction();
        }
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(actionUrl)) {
            UriRouter.open(context, actionUrl);
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
