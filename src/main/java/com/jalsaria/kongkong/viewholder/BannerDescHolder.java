/*
 * Shows the description of an item's EventRule in an expandable text view, and sets the text only
 * when it differs from the one this holder last showed.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.EventRule;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class BannerDescHolder extends BaseViewHolder<GeneralItem> {

    private ExpandableTextView descView;
    /**
     * The description last passed to the view; it stays null until the first bind with an
     * EventRule.
     */
    private String lastDesc;

    public BannerDescHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_desc, container, false));
    }

    public BannerDescHolder(View itemView) {
        super(itemView);
        descView = (ExpandableTextView) itemView.findViewById(R.id.expandableTextView);
    }

    @Override
    public void bindData(GeneralItem item) {
        EventRule eventRule = item.getDisplayData(EventRule.class);
        if (eventRule != null) {
            String desc = eventRule.getDesc();
            // Skipping equal text means that rebinding the same rule leaves the view as it is. An
            // item without an EventRule leaves the previous text in place.
            if (lastDesc == null || !lastDesc.equals(desc)) {
                lastDesc = desc;
                descView.setText(lastDesc);
            }
        }
    }
}
