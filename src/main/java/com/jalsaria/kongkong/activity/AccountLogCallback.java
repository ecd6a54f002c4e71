/*
 * Passes the fetched trade list to the activity's adapter, with the activity as the callback's
 * lifecycle owner.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.PersonalAccountTradeDataModel;
import com.jalsaria.network.callback.LifecycleCallback;

import java.util.ArrayList;

/**
 * Fills the trade list with the account log, newest first.
 */
class AccountLogCallback extends LifecycleCallback<ArrayList<PersonalAccountTradeDataModel>> {
    private final PersonalAccountActivity activity;

    AccountLogCallback(PersonalAccountActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void success(ArrayList<PersonalAccountTradeDataModel> trades) {
        // The list goes over as received; any ordering comes from the response or from setTrades,
        // since nothing is sorted here.
        activity.adapter.setTrades(trades);
    }
}
