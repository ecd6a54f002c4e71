/*
 * Header row for a topic list, with a back area, a title, a description and a centre-cropped
 * banner. bindData only forwards the item to the base binding and wires the back-area listener.
 * The title, description and banner come separately through bindHeader, so callers must call
 * bindHeader to fill them.
 */
package com.jalsaria.kongkong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class TopicListHeaderHolder extends BaseViewHolder {
    private View backLayout;
    private ImageView bannerImage;
    private TextView titleView;
    private TextView descView;

    public TopicListHeaderHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_order_head, parent, false));
    }
    public TopicListHeaderHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        backLayout = itemView.findViewById(R.id.back_layout);
        titleView = (TextView) itemView.findViewById(R.id.contentTitle);
        descView = (TextView) itemView.findViewById(R.id.topicDesc);
        bannerImage = (ImageView) itemView.findViewById(R.id.imageView_detail_banner);
    }

    @Override
    public void bindData(Object view) {
        bindItem((GeneralItem) view);
    }

    public void bindItem(GeneralItem item) {
        // The item goes to the base class binding first. Then the back area gets a listener that
        // receives this holder.
        super.bindData(item);
        backLayout.setOnClickListener(new HeaderBackClickListener(this));
    }

    public void bindHeader(String title, String desc, String banner) {
        descView.setText(desc);
        titleView.setText(title);
        // The banner string is loaded by Glide and centre-cropped to fill the image view.
        Glide.with(context).load(banner).centerCrop().into(bannerImage);
    }


}
