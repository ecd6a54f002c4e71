/*
 * Declares the two interfaces a paged list screen and its presenter use. The presenter offers
 * refresh, a Refreshable adapter and a Pageable layout manager. The view takes whole or appended
 * item lists, loading, empty and message states.
 */
package com.jalsaria.kongbase.list;

import android.content.Context;

import java.util.List;

/**
 * What a list screen and the presenter that loads its pages say to each other.
 */
public interface ListContract {

    interface Presenter {
        /**
         * Shows the cached list, or loads the first page.
         */
        void refresh();

        /**
         * Reloads from the first page, for a pull or a retry.
         */
        Refreshable getAdapter();

        /**
         * Loads the next page.
         */
        Pageable getLayoutManager();
    }

    interface ListView2 {
        void showItems(List items);

        void appendItems(List items);

        /**
         * Ends the loading indicators and shows the list.
         */
        void showLoading();

        /**
         * Shows the loading view while the list is empty.
         */
        void hideLoading();

        void showEmpty();

        void showMessage(String message);

        /**
         * Gives callers a way to check the screen is still usable before updating it.
         */
        boolean isActive();

        Context getContext();
    }
}
