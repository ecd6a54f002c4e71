/*
 * Inflates a fixed divider row for the charity list; it carries no data.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class CharityDividerHolder extends BaseViewHolder<GeneralItem>{

    /**
     * Inflates into the container without attaching, so the list adds the view itself.
     */
    public CharityDividerHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.item_charity_divider, container, false));
    }

    public CharityDividerHolder(View itemView) {
        super(itemView);
    }

    // A divider has nothing to bind
    @Override
    public void bindData(GeneralItem item) {}
}
