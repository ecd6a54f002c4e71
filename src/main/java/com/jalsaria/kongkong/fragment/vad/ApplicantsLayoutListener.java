/*
 * Re-checks the scroll-to-top button on every global layout pass of the view tree, so it also
 * updates when the list changes size without any scrolling.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.ViewTreeObserver;

/**
 * After each layout the scroll-to-top button follows the list's position.
 */
class ApplicantsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VadApplicantsFragment fragment;

    ApplicantsLayoutListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.updateScrollToTopVisibility(fragment.applicantsList);
    }
}
