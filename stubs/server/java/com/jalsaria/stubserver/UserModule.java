// Backend replacement (stubs/server): the User module (sessions, profile, badge, addresses).
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * User.getNewToken gives the caller's session a new token. User.updateUserInfo saves
 * the signed-in user's nick, gender, avatar, signature and region; User.badge counts a user's
 * gifts and the thanks they brought; User.address lists the signed-in user's addresses.
 */
class UserModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("User.getNewToken", req -> {
            // the old token stays valid: the app's other requests of its start still carry it
            return req.store.newToken(req.user().get("id").getAsString());
        });
        server.on("User.updateUserInfo", req -> {
            JsonObject user = req.user();
            if (req.param("nick") != null) {
                setNick(req.store, user, req.param("nick"));
                user.addProperty("lastNickModified", System.currentTimeMillis() / 1000);
                user.addProperty("changedNick", user.has("changedNick") ? user.get("changedNick").getAsInt() + 1 : 1);
            }
            for (String key : new String[]{"gender", "avatar", "signature"}) {
                if (req.param(key) != null) {
                    user.addProperty(key, req.param(key));
                }
            }
            if (req.param("regionId") != null) {
                user.add("region", AddressModule.region(req.store, req.param("regionId")));
            }
            return user;
        });
        server.on("User.badge", req -> {
            JsonObject user = req.store.find("users", String.valueOf(req.param("id")));
            if (user == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            }
            int given = 0, appreciated = 0;
            for (JsonObject gift : req.store.list("gifts")) {
                if (user.get("id").getAsString().equals(AuthModule.string(gift, "userId"))) {
                    given++;
                    JsonObject chosen = gift.has("chosenApplication") ? gift.getAsJsonObject("chosenApplication") : null;
                    if (chosen != null && chosen.has("thanksLetter")) {
                        appreciated++;
                    }
                }
            }
            JsonObject profile = user.deepCopy();
            profile.addProperty("giveCount", given);
            profile.addProperty("appreciatedCount", appreciated);
            JsonObject badge = new JsonObject();
            badge.addProperty("giveCount", given);
            badge.addProperty("appreciatedCount", appreciated);
            JsonObject result = new JsonObject();
            result.add("user", profile);
            result.add("badge", badge);
            return result;
        });
        server.on("User.address", req -> {
            String userId = req.user().get("id").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject address : req.store.list("addresses")) {
                if (userId.equals(address.get("userId").getAsString())) {
                    mine.add(address);
                }
            }
            return Store.array(Store.page(mine, req));
        });
    }

    /** A nick must be given, and no other user may have it. */
    static void setNick(Store store, JsonObject user, String nick) throws ApiError {
        if (nick == null || nick.trim().isEmpty()) {
            throw new ApiError(AuthModule.INVALID, "昵称不能为空");
        }
        JsonObject owner = AuthModule.findUser(store, "nick", nick);
        if (owner != null && owner != user) {
            throw new ApiError(AuthModule.INVALID, "该昵称已被使用");
        }
        user.addProperty("nick", nick);
    }
}
