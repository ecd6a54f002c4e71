/*
 * Rechecks the scroll-to-top button after every scroll step of the list, using the same fragment
 * method as the layout listener.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.support.v7.widget.RecyclerView;

class ScrollToTopVisibilityListener extends RecyclerView.OnScrollListener {
    private final VadApplicantsFragment fragment;

    ScrollToTopVisibilityListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.updateScrollToTopVisibility(recyclerView);
    }
}
