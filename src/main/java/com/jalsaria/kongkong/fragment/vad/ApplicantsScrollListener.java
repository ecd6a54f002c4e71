/*
 * Hooks paging into the base endless-scroll listener, which calls onLoadMore as the list's end
 * comes near.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.recyclerView.EndlessScrollListener;

/**
 * Near the end of the list the next page loads, while there is one.
 */
class ApplicantsScrollListener extends EndlessScrollListener {
    private final VadApplicantsFragment fragment;

    ApplicantsScrollListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int currentPage) {
        // currentPage is ignored; the fragment alone decides whether another page exists, and the
        // footer spinner shows before the request starts.
        if (fragment.canLoadMore()) {
            fragment.showFooterLoading();
            fragment.loadMore();
        }
    }
}
