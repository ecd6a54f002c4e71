// Backend replacement (stubs/server): the chat side of the backend and the IM service that the IM
// stand-in (stubs/java/io/rong) talks to.
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Chat.auth gives the signed-in user an IM peer (id "u" + user id) and its IM token. Im.connect
 * opens a session for a token (a newer session of the same peer kicks the older one out),
 * Im.send queues a message for its receivers (refused when the receiver blacklisted the sender or
 * the sender is not in the group), Im.fetch hands a peer its queued messages. Chat.begin opens the
 * group of two users about an ad; Chat.peerInfo and Chat.conversationInfo describe peers and
 * conversations as the asking user sees them. Blacklist.blacklist lists the users the signed-in
 * user blocked in the IM. The feedback of the customer service card is kept.
 */
class ImModule implements Module {
    static final int TOKEN_INCORRECT = 31004, KICKED_OFFLINE = 31010, BLACKLISTED = 405, NOT_IN_GROUP = 22406;

    @Override
    public void register(StubServer server) {
        server.on("Chat.auth", req -> {
            JsonObject user = req.user();
            JsonObject peer = peerOf(req.store, user.get("id").getAsString());
            JsonObject friend = new JsonObject();
            friend.add("token", peer.get("token"));
            friend.add("peerId", peer.get("id"));
            friend.add("user", user);
            friend.add("displayName", user.get("nick"));
            friend.add("icon", user.get("avatar"));
            return friend;
        });
        server.on("Chat.peerInfo", req -> {
            JsonObject peer = find(req.store, "chatPeers", req.param("id"));
            JsonObject user = req.store.find("users", peer.get("userId").getAsString());
            JsonObject info = new JsonObject();
            info.add("peerId", peer.get("id"));
            info.add("icon", user.get("avatar"));
            info.add("displayName", user.get("nick"));
            info.add("user", user);
            return info;
        });
        server.on("Chat.begin", req -> {
            String me = req.user().get("id").getAsString(), other = req.param("otherId"), adId = req.param("adId");
            String groupId = "g" + adId + "-" + (me.compareTo(other) < 0 ? me + "-" + other : other + "-" + me);
            JsonObject group = req.store.find("chatGroups", groupId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("id", groupId);
                group.addProperty("adId", adId);
                JsonArray members = new JsonArray();
                members.add(peerOf(req.store, me).get("id"));
                members.add(peerOf(req.store, other).get("id"));
                group.add("members", members);
                req.store.list("chatGroups").add(group);
            }
            return conversationInfo(req.store, groupId, "group", peerOf(req.store, me).get("id").getAsString());
        });
        server.on("Chat.conversationInfo", req -> conversationInfo(req.store, req.param("targetId"), req.param("type"),
                peerOf(req.store, req.user().get("id").getAsString()).get("id").getAsString()));
        server.on("Gift.getApplicationInfo", req -> find(req.store, "applications", req.param("applicationId")));
        server.on("Blacklist.blacklist", req -> {
            String me = peerOf(req.store, req.user().get("id").getAsString()).get("id").getAsString();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject entry : req.store.list("chatBlacklist")) {
                if (me.equals(entry.get("owner").getAsString())) {
                    JsonObject peer = req.store.find("chatPeers", entry.get("user").getAsString());
                    users.add(req.store.find("users", peer.get("userId").getAsString()));
                }
            }
            return Store.array(Store.page(users, req));
        });
        server.on("feedback", req -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("isResolved", req.param("is_resolved"));
            feedback.addProperty("stars", req.param("stars"));
            feedback.addProperty("sessionUuid", req.param("session_uuid"));
            req.store.list("chatFeedback").add(feedback);
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("text", "感谢您的评价");
            return result;
        });

        server.on("Im.connect", req -> {
            String peer = peerByToken(req).get("id").getAsString();
            String session = UUID.randomUUID().toString();
            req.store.object("chatSessions").addProperty(peer, session);
            JsonObject result = new JsonObject();
            result.addProperty("userId", peer);
            result.addProperty("session", session);
            return result;
        });
        server.on("Im.fetch", req -> {
            String peer = peerByToken(req).get("id").getAsString();
            JsonElement session = req.store.object("chatSessions").get(peer);
            if (session == null || !session.getAsString().equals(req.param("session"))) {
                throw new ApiError(KICKED_OFFLINE, "logged in on another device");
            }
            JsonArray messages = new JsonArray();
            for (Iterator<JsonObject> it = req.store.list("chatInbox").iterator(); it.hasNext(); ) {
                JsonObject message = it.next();
                if (peer.equals(message.get("peer").getAsString())) {
                    messages.add(message);
                    it.remove();
                }
            }
            return messages;
        });
        server.on("Im.send", req -> {
            String me = peerByToken(req).get("id").getAsString(), targetId = req.param("targetId");
            long sentTime = System.currentTimeMillis();
            if ("group".equals(req.param("type"))) {
                JsonArray members = find(req.store, "chatGroups", targetId).getAsJsonArray("members");
                if (!members.contains(new JsonPrimitive(me))) {
                    throw new ApiError(NOT_IN_GROUP, "not a member of the group");
                }
                for (JsonElement member : members) {
                    if (!member.getAsString().equals(me)) {
                        deliver(req, member.getAsString(), me, targetId, sentTime);
                    }
                }
            } else {
                find(req.store, "chatPeers", targetId);
                if (blacklisted(req.store, targetId, me)) {
                    throw new ApiError(BLACKLISTED, "rejected: you are on the receiver's blacklist");
                }
                deliver(req, targetId, me, me, sentTime);
            }
            JsonObject result = new JsonObject();
            result.addProperty("uid", req.param("uid"));
            result.addProperty("sentTime", sentTime);
            return result;
        });
        server.on("Im.blacklistAdd", req -> {
            String me = peerByToken(req).get("id").getAsString(), user = find(req.store, "chatPeers", req.param("userId")).get("id").getAsString();
            if (!blacklisted(req.store, me, user)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("owner", me);
                entry.addProperty("user", user);
                req.store.list("chatBlacklist").add(entry);
            }
            return true;
        });
        server.on("Im.blacklistRemove", req -> {
            String me = peerByToken(req).get("id").getAsString(), user = req.param("userId");
            req.store.list("chatBlacklist").removeIf(e -> me.equals(e.get("owner").getAsString()) && user.equals(e.get("user").getAsString()));
            return true;
        });
    }

    /** The user's IM peer, made with a fresh token on first use. */
    static JsonObject peerOf(Store store, String userId) {
        for (JsonObject peer : store.list("chatPeers")) {
            if (userId.equals(peer.get("userId").getAsString())) {
                return peer;
            }
        }
        JsonObject peer = new JsonObject();
        peer.addProperty("id", "u" + userId);
        peer.addProperty("userId", userId);
        peer.addProperty("token", UUID.randomUUID().toString());
        store.list("chatPeers").add(peer);
        return peer;
    }

    private static JsonObject peerByToken(Request req) throws ApiError {
        for (JsonObject peer : req.store.list("chatPeers")) {
            if (peer.get("token").getAsString().equals(req.param("token"))) {
                return peer;
            }
        }
        throw new ApiError(TOKEN_INCORRECT, "token incorrect");
    }

    private static JsonObject find(Store store, String collection, String id) throws ApiError {
        JsonObject record = id == null ? null : store.find(collection, id);
        if (record == null) {
            throw new ApiError(ApiError.NOT_FOUND, "not found: " + id);
        }
        return record;
    }

    private static boolean blacklisted(Store store, String owner, String user) {
        for (JsonObject entry : store.list("chatBlacklist")) {
            if (owner.equals(entry.get("owner").getAsString()) && user.equals(entry.get("user").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void deliver(Request req, String peer, String sender, String targetId, long sentTime) {
        JsonObject message = new JsonObject();
        message.addProperty("peer", peer);
        message.addProperty("uid", req.param("uid"));
        message.addProperty("senderUserId", sender);
        message.addProperty("targetId", targetId);
        message.addProperty("type", req.param("type"));
        message.addProperty("objectName", req.param("objectName"));
        message.addProperty("content", req.param("content"));
        message.addProperty("sentTime", sentTime);
        req.store.list("chatInbox").add(message);
    }

    /** A private conversation shows the other peer; a group the other member and the ad. */
    private static JsonObject conversationInfo(Store store, String targetId, String type, String me) throws ApiError {
        JsonObject info = new JsonObject();
        info.addProperty("targetId", targetId);
        info.addProperty("type", type);
        String other = targetId;
        if ("group".equals(type)) {
            JsonObject group = find(store, "chatGroups", targetId);
            for (JsonElement member : group.getAsJsonArray("members")) {
                if (!member.getAsString().equals(me)) {
                    other = member.getAsString();
                }
            }
            JsonObject ad = store.find("gifts", group.get("adId").getAsString());
            JsonObject adInChat = new JsonObject();
            adInChat.add("id", group.get("adId"));
            if (ad != null) {
                JsonArray images = ad.has("images") ? ad.getAsJsonArray("images") : new JsonArray();
                adInChat.add("title", ad.get("title"));
                adInChat.add("imageUrl", images.size() > 0 ? images.get(0).getAsJsonObject().get("square") : null);
                adInChat.add("status", ad.get("status"));
            }
            info.add("ad", adInChat);
        }
        JsonObject peer = find(store, "chatPeers", other);
        JsonObject user = store.find("users", peer.get("userId").getAsString());
        info.add("otherUserId", user.get("id"));
        info.add("targetName", user.get("nick"));
        info.add("targetIcon", user.get("avatar"));
        info.addProperty("targetBanned", user.has("frozen") && user.get("frozen").getAsBoolean());
        return info;
    }
}
