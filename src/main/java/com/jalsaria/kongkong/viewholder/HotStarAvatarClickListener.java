/*
 * Click handler for an avatar in the discovery hot star strip. It routes to the item's action
 * through UriRouter and passes the item's source along with it.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.router.UriRouter;

/**
 * A hot star's avatar opens the star's item (their page).
 */
class HotStarAvatarClickListener implements View.OnClickListener {
    private final DiscoveryItemHotStarHolder holder;
    private final GeneralItem item;

    HotStarAvatarClickListener(DiscoveryItemHotStarHolder holder, GeneralItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UriRouter.open(v.getContext(), item.getAction(), item.getSource());
    }
}
