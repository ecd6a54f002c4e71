/*
 * Network callback for applicant pages, carrying whether the request was a refresh or a later
 * page.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Applications;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;

import java.util.List;

/**
 * Hands a loaded page (or null, after an error) to the list's listener.
 */
class RefreshApplicantsCallback implements Callback<List<Applications>> {
    final VadApplicantsFragment fragment;
    private final boolean refresh;

    RefreshApplicantsCallback(VadApplicantsFragment fragment) {
        this(fragment, true);
    }

    RefreshApplicantsCallback(VadApplicantsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void success(List<Applications> result) {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (fragment.isAdded()) {
            fragment.listener.onLoaded(result, refresh);
        }
    }

    @Override
    public void error(ErrorInfo error) {
        // Errors arrive as a null result, so every listener must handle null pages.
        success(null);
    }
}
