/*
 * A single shared instance asks the gift API client for the signed-in user's account info and
 * delivers it, parsed as PersonalAccountDataModel, to the caller's callback.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.PersonalAccountDataModel;
import com.jalsaria.network.callback.Callback;

/**
 * The signed-in user's account: balance and deposit.
 */
public class AccountApi {
    private static final AccountApi INSTANCE = new AccountApi();

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    /**
     * The request is enqueued rather than returned, so the caller gets the result or the error
     * only through callback.
     */
    public void getAccountInfo(Callback<PersonalAccountDataModel> callback) {
        GiftApiClient.getClient().createRequest("Account.getAccountInfo/")
                .clearBody()
                .<PersonalAccountDataModel>build(PersonalAccountDataModel.class)
                .enqueue(callback);
    }
}
