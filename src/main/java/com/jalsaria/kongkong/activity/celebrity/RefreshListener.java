/*
 * Ties the pull-to-refresh gesture on the detail page's ScrollableLayout to a reload of the
 * celebrity data.
 */
package com.jalsaria.kongkong.activity.celebrity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollableLayout> {
    private final CelebrityVADActivity activity;

    RefreshListener(CelebrityVADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        // VadLoadCallback calls onRefreshComplete on refreshLayout on success and error alike.
        activity.loadData(true);
    }
}
