/*
 * Builds the invite calls on the shared gift client: inviting a user, with the reply parsed as a
 * Boolean, and reading a user's invite info.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserInvite;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

public class InviteApi {
    public static HttpCall<Boolean> inviteUser(String id) {
        // The id goes out under userId, and Gson parses the reply into a Boolean through a
        // TypeToken.
        return GiftApiClient.getClient().createRequest("Invite.inviteUser/")
                .addParam("userId", id)
                .clearBody()
                .build(new TypeToken<Boolean>() {
                }.getType());
    }

    /**
     * The user's invite code, quota and the users they invited.
     */
    public static HttpCall<UserInvite> getInviteInfo(String userId) {
        return GiftApiClient.getClient().createRequest("Invite.getInviteInfo/")
                .addParam("userId", userId)
                .build(UserInvite.class);
    }
}
