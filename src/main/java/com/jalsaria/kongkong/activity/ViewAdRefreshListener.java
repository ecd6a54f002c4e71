/*
 * Connects the pull-to-refresh gesture on ViewAdActivity's ScrollableLayout to its loadAd method,
 * so each pull requests the ad again; the refreshView argument is not used.
 */
package com.jalsaria.kongkong.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;

class ViewAdRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollableLayout> {
    private final ViewAdActivity activity;

    ViewAdRefreshListener(ViewAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        activity.loadAd();
    }
}
