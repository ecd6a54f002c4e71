/*
 * Same as the refresh callback, but it reports each page as a later one.
 */
package com.jalsaria.kongkong.fragment.vad;

class LoadMoreApplicantsCallback extends RefreshApplicantsCallback {
    LoadMoreApplicantsCallback(VadApplicantsFragment fragment) {
        super(fragment, false);
    }
}
