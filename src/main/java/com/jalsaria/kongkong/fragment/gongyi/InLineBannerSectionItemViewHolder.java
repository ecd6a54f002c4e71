/*
 * Shows one inline banner tile as an image that Glide loads from the URL in the item's display
 * data, and hides the image when no URL is present.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class InLineBannerSectionItemViewHolder extends BaseViewHolder<GeneralItem> {
    final ImageView imageView;

    public InLineBannerSectionItemViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.in_line_banner_section_item, parent, false));
    }


    public InLineBannerSectionItemViewHolder(View itemView) {
        super(itemView);
        // The context is stored here because bindData passes it to Glide.with.
        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.img);
    }

    @Override
    public void bindData(GeneralItem data) {
        // Null data or missing display data leaves the tile as it was last bound.
        if (data != null && data.getDisplayData() != null) {
            GeneralItem.DefaultContent defaultContent = data.getDisplayData();

            // VISIBLE is set explicitly because a recycled holder may have been set to GONE by an
            // earlier bind. GONE removes the image from layout, so an empty tile takes no space.
            if (!TextUtils.isEmpty(defaultContent.getImage())) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(defaultContent.getImage()).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }


        }

    }
}
