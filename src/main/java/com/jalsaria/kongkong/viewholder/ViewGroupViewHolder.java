/*
 * Base holder that reads an optional "margin" entry from a GeneralItem's extra map. It converts
 * the value from dp to pixels and applies it as the row's bottom margin.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.Map;

public abstract class ViewGroupViewHolder<T extends MultiStyleItem> extends BaseViewHolder<T> {

    public ViewGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(T item) {
        super.bindData(item);
        // Items that are not GeneralItem, or that have no extra map or no "margin" key, keep their
        // layout params as they are.
        if (item instanceof GeneralItem) {
            Map<String, Object> extra = ((GeneralItem) item).getExtra();
            if (extra != null) {
                if (extra.containsKey("margin")) {
                    // The value must be an Integer, because casting an Object to int unboxes it.
                    int margin = DisplayUtil.dpToPx((int) extra.get("margin"));
                    // The row's layout params must be margin params. The left, top and right
                    // margins are kept, and only the bottom margin changes.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
                    // Setting the params back makes the view lay itself out again with the new
                    // margin.
                    itemView.setLayoutParams(params);
                }
            }
        }
    }
}
