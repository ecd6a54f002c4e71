/*
 * FollowCallback with follow fixed to false, so a successful reply caches and shows the unfollowed
 * state.
 */
package com.jalsaria.kongkong.viewholder;

import com.jalsaria.kongbase.data.UserProfile;

class UnfollowCallback extends FollowCallback {
    UnfollowCallback(AdDetailGiverInfoHolder holder, UserProfile user) {
        super(holder, user, false);
    }
}
