// Backend replacement (stubs/server): the Invite module. An invite code is the inviter's user id.
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;

/** Invite.inviteUser records who invited the signed-in user, once; without a code it answers false. */
class InviteModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Invite.inviteUser", req -> {
            String code = req.param("userId");
            if (code == null || code.trim().isEmpty()) {
                return false;
            }
            JsonObject user = req.user();
            JsonObject inviter = req.store.find("users", code.trim());
            if (inviter == null || inviter == user) {
                throw new ApiError(AuthModule.INVALID, "邀请码不存在");
            }
            if (user.has("canBeInvited") && !user.get("canBeInvited").getAsBoolean()) {
                throw new ApiError(AuthModule.INVALID, "您已填写过邀请码");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("inviterId", inviter.get("id").getAsString());
            invite.addProperty("userId", user.get("id").getAsString());
            req.store.list("invites").add(invite);
            user.addProperty("canBeInvited", false);
            return true;
        });
    }
}
