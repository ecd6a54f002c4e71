/*
 * Callback that remembers an owner object and reports whether that owner can still receive
 * results.
 */
package com.jalsaria.network.callback;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A callback tied to an owner (an Activity, a Fragment or another Context): its methods are
 * skipped once the owner is finished, destroyed or detached.
 */
public abstract class LifecycleCallback<T> extends Callback<T> {
    private final Object owner;

    public LifecycleCallback(Object owner) {
        this.owner = owner;
    }

    public boolean isOwnerAlive() {
        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            // A Fragment counts as alive only while it is added and not detached.
            return fragment.isAdded() && !fragment.isDetached();
        }
        // Any other owner, such as a plain Context or an android.app Fragment, counts as alive
        // whenever it is non-null; only a null owner is reported dead.
        return owner != null;
    }
}
