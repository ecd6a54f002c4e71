/*
 * Declares the home list's view and presenter contracts; the view adds a logged-out state.
 */
package com.jalsaria.kongkong.fragment.home;

import com.jalsaria.kongbase.list.ListContract;

public interface HomeListContract {

    interface HomeListView extends ListContract.ListView2 {

        void showLogout();
    }

    interface ListPresenter extends ListContract.Presenter {

    }
}
