/*
 * The follow callback with subscribe set to false.
 */
package com.jalsaria.kongkong.activity.user;

/**
 * An unfollow the server accepted.
 */
class UnsubscribeCallback extends SubscribeCallback {
    UnsubscribeCallback(UserActivity activity) {
        super(activity, false);
    }
}
