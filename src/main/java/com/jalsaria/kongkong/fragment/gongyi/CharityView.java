/*
 * Marker interface for the charity screen's view, adding nothing to the home list view.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import com.jalsaria.kongkong.fragment.home.HomeListContract;

public interface CharityView extends HomeListContract.HomeListView {
}
