/*
 * Shows a section as a LinearContainer whose rows come from a MultiStyleAdapter that maps the
 * "ListTopicItem" style to TopicItemViewHolder. bindData casts the data to MultiStyleItem and then
 * to GeneralItem, and hands the item's children to the adapter.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.widgets.LinearContainer;
import com.jalsaria.kongkong.R;

public class GeneralSectionViewHolder extends ViewGroupViewHolder {

    final LinearContainer container;

    public GeneralSectionViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_general_section, parent, false));
    }

    public GeneralSectionViewHolder(View surrogate){
        super(surrogate);
        // The inflated root view itself must be a LinearContainer, otherwise this cast throws.
        container = (LinearContainer)surrogate;

        // The adapter field comes from the superclass; it starts with no items until bindItem
        // supplies children.
        adapter = new MultiStyleAdapter<>(surrogate.getContext(), null);
        adapter.registerStyle("ListTopicItem", TopicItemViewHolder.class);
        container.setAdapter(adapter);
        container.setDividerMode(LinearContainer.DividerMode.LINE);
        container.setDividerWidth(8);
    }

    public void bindItem(GeneralItem item) {
        if (null != item) {
            if (null != item.getChildren()) {
                // setItems is skipped when the hash codes of the current and incoming lists match,
                // so rebinding the same children does not reset the rows. Null children leave the
                // old rows in place.
                if (adapter.getItems().hashCode() != item.getChildren().hashCode()) {
                    adapter.setItems(item.getChildren());
                }
            }
        }
    }


    public void bindMultiStyleItem(MultiStyleItem data) {
        bindItem((GeneralItem) data);
    }

    @Override
    public void bindData(Object data) {
        bindMultiStyleItem((MultiStyleItem) data);
    }
}
