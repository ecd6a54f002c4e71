package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Applications;

import java.util.List;

/**
 * Carries one page of applications to VadApplicantsFragment as a Runnable, so the update can be
 * posted and run later. It hands the page and the load-more flag to the fragment's adapter, then
 * resets the fragment's scroll state.
 */
class UpdateListRunnable implements Runnable {
    private final VadApplicantsFragment fragment;
    private final boolean isLoadMore;
    private final List<Applications> pageData;

    UpdateListRunnable(VadApplicantsFragment fragment, boolean isLoadMore, List<Applications> pageData) {
        this.fragment = fragment;
        this.isLoadMore = isLoadMore;
        this.pageData = pageData;
    }

    @Override
    public void run() {
        fragment.applicantsAdapter.setPages(pageData, isLoadMore);
        fragment.resetScrollState();
    }
}
