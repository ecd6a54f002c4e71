/*
 * Shows one image slice of the home banner. It loads the item's default content image with Glide
 * and hides the view when no image URL is present.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class HomeBannerSliceHolder extends BaseViewHolder<GeneralItem> {

    final ImageView imageView;

    public HomeBannerSliceHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner_slice, container, false));
    }

    public HomeBannerSliceHolder(View itemView) {
        super(itemView);
        // Set from the item view so that Glide can use it whichever constructor built the holder.
        this.context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.img);
    }

    @Override
    public void bindData(GeneralItem item) {
        if (item != null && item.getDisplayData() != null) {
            GeneralItem.DefaultContent defaultContent = item.getDisplayData();
            // A null or empty URL hides the image, so the slice takes no space. With no display
            // data, the view keeps its last state.
            if (!TextUtils.isEmpty(defaultContent.getImage())) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(defaultContent.getImage())
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
