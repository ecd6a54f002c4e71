/*
 * A "view all" row that only inflates its layout and does not override any binding.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class DiscoveryViewAllHolder extends BaseViewHolder<GeneralItem> {

    public DiscoveryViewAllHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_view_all, parent, false));
    }

    public DiscoveryViewAllHolder(View itemView) {
        super(itemView);
    }

}
