/*
 * Switches the applicants list to refresh-only; as a Runnable it can be posted to run later on the
 * view's thread.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * No more pages: only pulling down (refresh) is left, and the footer goes.
 */
class DisableLoadMoreRunnable implements Runnable {
    private final VadApplicantsFragment fragment;

    DisableLoadMoreRunnable(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer may not have been created yet, hence the null check.
        if (fragment.footerView != null) {
            fragment.footerView.setVisibility(View.GONE);
        }
    }
}
