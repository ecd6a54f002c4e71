/*
 * Click handler that opens the item's action through UriRouter, using the clicked view's context.
 * A null or empty action makes the click do nothing. The holder it is given takes no part in the
 * click.
 */
package com.jalsaria.kongkong.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.router.UriRouter;

/**
 * Opens the link of a saying, when it has one.
 */
class DynamicItemClickListener implements View.OnClickListener {
    private final KongDynamicRecycleViewHolder holder;
    private final GeneralItem item;

    DynamicItemClickListener(KongDynamicRecycleViewHolder holder, GeneralItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(item.getAction())) {
            UriRouter.open(v.getContext(), item.getAction());
        }
    }
}
