/*
 * Jumps the applicants list back to its top.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    private final VadApplicantsFragment fragment;

    ScrollToTopClickListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applicantsList.scrollToPosition(0);
        if (fragment.refreshLayout != null) {
            // The outer refreshable view is scrolled too, so both scroll positions reach the top;
            // it may be absent, hence the check.
            fragment.refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
    }
}
