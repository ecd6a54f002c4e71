/*
 * Routes each loaded result into the fragment's load or load-more handling, depending on the
 * refresh flag.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Applications;

import java.util.List;

/**
 * A first page replaces the list, a later one is added to it.
 */
class DefaultApplicantsListener implements ApplicantsListener {
    private final VadApplicantsFragment fragment;

    DefaultApplicantsListener(VadApplicantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<Applications> pages, boolean refresh) {
        if (refresh) {
            // pages may be null after a failed request; the handlers receive it as is, always with
            // 0 as the second argument.
            fragment.handleLoadResult(pages, 0);
        } else {
            fragment.handleMoreResult(pages, 0);
        }
    }
}
