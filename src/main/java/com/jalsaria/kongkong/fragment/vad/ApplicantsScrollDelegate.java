/*
 * Lets the enclosing ScrollableLayout ask the applicant list whether it can still scroll in a
 * given direction.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongkong.widgets.nestedsroll.ScrollableLayout;

/**
 * The page scrolls on while the applicant list can.
 */
class ApplicantsScrollDelegate implements ScrollableLayout.CanScrollVerticallyDelegate {
    private final VadApplicantsFragment fragment;

    ApplicantsScrollDelegate(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before the list exists this answers false, so the outer page takes the scroll itself.
        return fragment.applicantsList != null && fragment.applicantsList.canScrollVertically(direction);
    }
}
