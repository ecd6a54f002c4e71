package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

public class InviteApi {
    public static HttpCall<Boolean> inviteUser(String id) {
        return GiftApiClient.getClient().createRequest("Invite.inviteUser/")
                .addParam("userId", id)
                .clearBody()
                .build(new TypeToken<Boolean>() {
                }.getType());
    }

}
