/*
 * Marker interface tying the charity presenter to the home list presenter contract.
 */
package com.jalsaria.kongkong.fragment.gongyi;

import com.jalsaria.kongkong.fragment.home.HomeListContract;

public interface CharityPresenter extends HomeListContract.ListPresenter {

}
