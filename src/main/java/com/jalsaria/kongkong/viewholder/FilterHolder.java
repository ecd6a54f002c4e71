/*
 * Wraps the filter row and lets callers listen for changes to its switch.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;

public class FilterHolder extends BaseViewHolder<GeneralItem> {

    protected ItemWithTextAndIcon filterItem;

    public FilterHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    public FilterHolder(View itemView) {
        super(itemView);

        // Null if the layout has no view with this id, which is why setCheckedListener checks for
        // it.
        filterItem = (ItemWithTextAndIcon) itemView.findViewById(R.id.unsentOnly);
    }

    /**
     * The listener goes on the item's right-hand switch. Nothing happens when the filter view is
     * missing.
     */
    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        if (null != filterItem) {
            filterItem.getSwRight().setOnCheckedChangeListener(listener);
        }

    }

}
