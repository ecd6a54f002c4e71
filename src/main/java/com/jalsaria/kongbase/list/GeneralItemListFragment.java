/*
 * Presenter base that fixes BaseListPresenter's item class to GeneralItem.
 */
package com.jalsaria.kongbase.list;

import com.jalsaria.kongbase.data.GeneralItem;

public abstract class GeneralItemListFragment extends BaseListPresenter<GeneralItem> {

    public GeneralItemListFragment(ListContract.ListView2 view) {
        super(view);
    }

    @Override
    protected Class<GeneralItem> getItemClass() {
        return GeneralItem.class;
    }
}
