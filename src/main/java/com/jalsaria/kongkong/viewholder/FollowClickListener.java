/*
 * Click handler for the giver's follow button; it uses the button's activated state as the current
 * follow state.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

/**
 * Follows the giver, or asks before unfollowing one already followed.
 */
class FollowClickListener implements View.OnClickListener {
    private final AdDetailGiverInfoHolder holder;

    FollowClickListener(AdDetailGiverInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Activated means the giver is already followed, so the tap goes through a confirmation
        // first.
        if (v.isActivated()) {
            holder.confirmUnfollow();
        } else {
            holder.follow();
        }
    }
}
