/*
 * The blacklist callback with add set to false.
 */
package com.jalsaria.kongkong.activity.user;

/**
 * The user is off the signed-in user's blacklist.
 */
class RemoveFromBlacklistCallback extends AddToBlacklistCallback {
    RemoveFromBlacklistCallback(UserActivity activity) {
        super(activity, false);
    }
}
