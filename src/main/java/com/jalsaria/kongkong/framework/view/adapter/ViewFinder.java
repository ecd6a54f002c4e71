package com.jalsaria.kongkong.framework.view.adapter;

import android.view.View;

/**
 * Util class for find View by Id
 */
public class ViewFinder {

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
