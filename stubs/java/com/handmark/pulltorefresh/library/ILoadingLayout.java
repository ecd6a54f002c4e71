/*
 * Stand-in for the header contract of the customised handmark pull-to-refresh fork (no registry
 * serves it): a view that PullToRefreshBase shows above the list and tells the pull state.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Pulled, not yet refreshing; releaseToRefresh tells whether letting go would refresh. */
    void onPull(boolean releaseToRefresh);

    void refreshing();

    void reset();
}
