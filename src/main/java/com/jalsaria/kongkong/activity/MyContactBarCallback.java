/*
 * Links the ad screen's contact bar to ViewAdActivity: share runs a new ShareButtonListener's
 * click with a null view, a like change rebinds the up-voters, and a gift change reloads the ad.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongkong.fragment.vad.ShareCallback;

class MyContactBarCallback implements ShareCallback {
    final ViewAdActivity activity;

    MyContactBarCallback(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
        new ShareButtonListener(activity).onClick(null);
    }

    @Override
    public void onLikeChanged() {
        activity.bindUpVoters();
    }

    @Override
    public void onGiftChanged() {
        activity.loadAd();
    }
}
