/*
 * Composite row that splits its view into a banner area and a description area. Each area is
 * handled by its own sub-holder, and both are bound with the same GeneralItem.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class BannerWithDescHolder extends BaseViewHolder {

    private ViewPagerViewHolderIndicator bannerIndicator;
    private BannerDescHolder descHolder;


    public BannerWithDescHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_with_desc,
                parent, false));
    }

    /**
     * The sub-holders are built once over the two container views and reused on every bind.
     */
    public BannerWithDescHolder(View itemView) {
        super(itemView);
        bannerIndicator = new ViewPagerViewHolderIndicator((View) itemView.findViewById(R.id.banner_container));
        descHolder = new BannerDescHolder((View) itemView.findViewById(R.id.desc_container));
    }

    @Override
    public void bindData(Object item) {
        bindBanner((GeneralItem)item);
    }

    /**
     * Both parts receive the same item, so the banner and its description always come from one
     * source.
     */
    public void bindBanner(GeneralItem generalItem) {
        bannerIndicator.bindData(generalItem);
        descHolder.bindData(generalItem);
    }
}
