/*
 * FollowCallback with follow fixed to false, so an accepted answer caches and announces the user
 * as unfollowed.
 */
package com.jalsaria.kongkong.fragment.home;

import com.jalsaria.kongbase.data.UserProfile;

/**
 * An unfollow of a card's user that the server answered.
 */
class UnfollowCallback extends FollowCallback {
    UnfollowCallback(RecommendUserCardHolder holder, UserProfile user) {
        super(holder, user, false);
    }
}
