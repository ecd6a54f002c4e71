/*
 * Separates page loading from display: loaders call onLoaded, and the refresh flag tells a first
 * page from a later one.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Applications;

import java.util.List;

/**
 * Receives the pages of applications the list loads.
 */
public interface ApplicantsListener {
    void onLoaded(List<Applications> pages, boolean refresh);
}
