// Backend replacement (stubs/server): the user page and the personal lists (follows, recommended
// users, blacklist, a user's gifts and applications, invite info).
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Follows are records {follower, followee} (User.profile counts them and says whether the asking
 * user follows); Blacklist.add/remove keep the chat blacklist that Im.send checks; a user's gifts
 * (store "gifts", giver userId) and applications (store "applications", applicantId and adId) are
 * answered as the lists read them: gifts as display items of style "gift", applications with
 * their ad and applicant joined.
 */
class UserPageModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("User.profile", req -> profile(req.store, user(req.store, req.param("userId")), viewer(req)));
        server.on("Follow.follow", req -> {
            String me = req.user().get("id").getAsString(), other = user(req.store, req.param("userId")).get("id").getAsString();
            if (me.equals(other)) {
                throw new ApiError(AuthModule.INVALID, "不能关注自己");
            }
            if (!follows(req.store, me, other)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("follower", me);
                follow.addProperty("followee", other);
                req.store.list("follows").add(follow);
            }
            return true;
        });
        server.on("Follow.unfollow", req -> {
            String me = req.user().get("id").getAsString(), other = req.param("userId");
            req.store.list("follows").removeIf(f -> f.get("follower").getAsString().equals(me) && f.get("followee").getAsString().equals(other));
            return true;
        });
        server.on("Follow.counts", req -> profile(req.store, user(req.store, req.param("userId")), viewer(req)));
        for (String list : new String[]{"Follow.followings", "Follow.followers"}) {
            // the users the given user follows, or who follow them, newest first, as list rows
            server.on(list, req -> {
                String id = user(req.store, req.param("userId")).get("id").getAsString();
                boolean followings = list.endsWith("followings");
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject f : req.store.list("follows")) {
                    if (f.get(followings ? "follower" : "followee").getAsString().equals(id)) {
                        JsonObject display = new JsonObject();
                        display.addProperty("style", "SubscribeUser");
                        display.add("content", profile(req.store, user(req.store, f.get(followings ? "followee" : "follower").getAsString()), viewer(req)));
                        JsonObject item = new JsonObject();
                        item.add("display", display);
                        users.add(0, item);
                    }
                }
                return Store.array(users);
            });
        }
        server.on("Recommend.users", req -> {
            String me = req.user().get("id").getAsString();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : req.store.list("users")) {
                String id = user.get("id").getAsString();
                if (!id.equals(me) && !follows(req.store, me, id)) {
                    users.add(profile(req.store, user, me));
                }
            }
            Collections.shuffle(users);
            int count = req.param("count") == null ? 6 : Integer.parseInt(req.param("count"));
            return Store.array(users.subList(0, Math.min(count, users.size())));
        });
        server.on("Blacklist.add", req -> {
            String me = ImModule.peerOf(req.store, req.user().get("id").getAsString()).get("id").getAsString();
            String other = ImModule.peerOf(req.store, user(req.store, req.param("userId")).get("id").getAsString()).get("id").getAsString();
            if (!blacklisted(req.store, me, other)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("owner", me);
                entry.addProperty("user", other);
                req.store.list("chatBlacklist").add(entry);
            }
            return true;
        });
        server.on("Blacklist.remove", req -> {
            String me = ImModule.peerOf(req.store, req.user().get("id").getAsString()).get("id").getAsString();
            String other = ImModule.peerOf(req.store, req.param("userId")).get("id").getAsString();
            req.store.list("chatBlacklist").removeIf(e -> me.equals(e.get("owner").getAsString()) && other.equals(e.get("user").getAsString()));
            return true;
        });
        server.on("Relation.get", req -> {
            String user = req.param("userId"), current = req.param("currentUserId");
            JsonObject relation = new JsonObject();
            relation.addProperty("following", follows(req.store, current, user));
            relation.addProperty("blacklisted", blacklisted(req.store, ImModule.peerOf(req.store, current).get("id").getAsString(),
                    ImModule.peerOf(req.store, user).get("id").getAsString()));
            return relation;
        });
        server.on("User.userGifts", req -> giftList(req, gifts(req.store, req.user().get("id").getAsString(), req.param("status"))));
        server.on("User.userTradingGifts", req -> {
            List<JsonObject> trading = new ArrayList<>();
            for (JsonObject gift : gifts(req.store, req.user().get("id").getAsString(), null)) {
                JsonObject chosen = chosen(req.store, gift);
                if (status(gift) != 2 && chosen != null && !thanked(chosen)) {
                    trading.add(gift);
                }
            }
            return giftList(req, trading);
        });
        server.on("User.userConfirmedGifts", req -> {
            List<JsonObject> dealt = new ArrayList<>();
            for (JsonObject gift : gifts(req.store, req.user().get("id").getAsString(), null)) {
                JsonObject chosen = chosen(req.store, gift);
                if (status(gift) == 2 || chosen != null && thanked(chosen)) {
                    dealt.add(gift);
                }
            }
            return giftList(req, dealt);
        });
        server.on("Listing.userListing", req -> cards(req, gifts(req.store, user(req.store, req.param("uid")).get("id").getAsString(), null)));
        server.on("Listing.weeklyHotListing", req -> {
            List<JsonObject> week = new ArrayList<>();
            for (JsonObject gift : req.store.list("gifts")) {
                if (thisWeek(gift)) {
                    week.add(gift);
                }
            }
            week.sort((a, b) -> hotness(req.store, b) - hotness(req.store, a));
            return cards(req, week);
        });
        server.on("User.getWeeklyHotStar", req -> {
            List<JsonObject> stars = new ArrayList<>();
            for (JsonObject user : req.store.list("users")) {
                int given = 0;
                for (JsonObject gift : gifts(req.store, user.get("id").getAsString(), null)) {
                    given += thisWeek(gift) ? 1 : 0;
                }
                if (given > 0) {
                    JsonObject profile = profile(req.store, user, viewer(req));
                    profile.addProperty("weeklyGiveCount", given);
                    stars.add(profile);
                }
            }
            stars.sort((a, b) -> b.get("weeklyGiveCount").getAsInt() - a.get("weeklyGiveCount").getAsInt());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject star : stars) {
                JsonObject display = new JsonObject();
                display.addProperty("style", rows.isEmpty() ? "UserRankingChampion" : "UserRanking");
                display.add("content", star);
                JsonObject item = new JsonObject();
                item.add("id", star.get("id"));
                item.add("display", display);
                rows.add(item);
            }
            return Store.array(Store.page(rows, req));
        });
        server.on("User.applications", req -> applicationList(req, req.user().get("id").getAsString(), req.param("status")));
        server.on("Listing.userApplication", req -> applicationList(req, user(req.store, req.param("uid")).get("id").getAsString(), null));
        server.on("Achievement.list", req -> {
            JsonObject me = req.user();
            String id = me.get("id").getAsString();
            JsonArray groups = new JsonArray();
            int achieved = 0;
            // giving: the user's gifts (oldest first, for the day a level was reached); thanks: the
            // thanks those gifts brought
            List<JsonObject> given = gifts(req.store, id, null);
            Collections.reverse(given);
            List<JsonObject> thanked = new ArrayList<>();
            for (JsonObject gift : given) {
                JsonObject chosen = chosen(req.store, gift);
                if (chosen != null && thanked(chosen)) {
                    thanked.add(gift);
                }
            }
            for (int g = 0; g < 2; g++) {
                List<JsonObject> done = g == 0 ? given : thanked;
                JsonArray ach = new JsonArray();
                for (int level : g == 0 ? new int[]{1, 5, 20} : new int[]{1, 10}) {
                    JsonObject a = new JsonObject();
                    a.addProperty("name", (g == 0 ? "送出" : "收到感谢") + level + (g == 0 ? "件礼物" : "次"));
                    a.addProperty("achieved", done.size() >= level);
                    a.addProperty("showProgress", done.size() < level);
                    a.addProperty("progress", done.size() / (float) level);
                    a.addProperty("achievedUserCount", usersReaching(req.store, g, level));
                    if (done.size() >= level) {
                        JsonObject reached = done.get(level - 1);
                        a.addProperty("achieveTime", reached.has("createdAt") ? reached.get("createdAt").getAsLong() : 0);
                        achieved++;
                    }
                    ach.add(a);
                }
                JsonObject group = new JsonObject();
                group.addProperty("title", g == 0 ? "爱心赠送" : "收获感谢");
                group.add("ach", ach);
                groups.add(group);
            }
            JsonObject user = new JsonObject();
            user.add("avatar", me.get("avatar"));
            user.add("nick", me.get("nick"));
            user.addProperty("desc", "已获得" + achieved + "个成就");
            user.addProperty("shareDesc", me.get("nick").getAsString() + "在乐空空已获得" + achieved + "个成就");
            JsonObject response = new JsonObject();
            response.add("achievement", groups);
            response.add("user", user);
            return response;
        });
        // the credit guarantee: the user's deposit (vouch); the payment is a billing stand-in that
        // answers unpaid unless a test sets store.object("billing") "paid"
        server.on("Credit.status", req -> creditStatus(req.store, req.user()));
        server.on("Credit.payDeposit", req -> {
            JsonObject billing = req.store.object("billing");
            if (!billing.has("paid") || !billing.get("paid").getAsBoolean()) {
                throw new ApiError(AuthModule.INVALID, "支付未完成");
            }
            req.user().addProperty("vouch", true);
            return creditStatus(req.store, req.user());
        });
        server.on("Credit.redeem", req -> {
            JsonObject user = req.user();
            if (!creditStatus(req.store, user).get("canRedeem").getAsBoolean()) {
                throw new ApiError(AuthModule.INVALID, "暂时不能赎回保证金");
            }
            user.addProperty("vouch", false);
            return creditStatus(req.store, user);
        });
        // the celebrities' gifts (gifts marked "celebrity"), with their applications counted
        server.on("Celebrity.list", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject celebrity : req.store.list("gifts")) {
                if (!celebrity.has("celebrity")) {
                    continue;
                }
                JsonObject display = new JsonObject();
                display.addProperty("style", "celebrity");
                display.add("content", giftContent(req.store, celebrity));
                JsonObject item = new JsonObject();
                item.add("id", celebrity.get("id"));
                item.add("display", display);
                items.add(item);
            }
            return Store.array(items);
        });
        server.on("Invite.getInviteInfo", req -> {
            JsonObject user = user(req.store, req.param("userId"));
            List<JsonObject> invited = new ArrayList<>();
            for (JsonObject invite : req.store.list("invites")) {
                if (invite.get("inviterId").getAsString().equals(user.get("id").getAsString())) {
                    JsonObject record = new JsonObject();
                    JsonObject guest = req.store.find("users", invite.get("userId").getAsString());
                    record.add("nick", guest.get("nick"));
                    record.add("avatar", guest.get("avatar"));
                    record.add("inviteTime", invite.get("time"));
                    invited.add(record);
                }
            }
            int free = req.store.object("settings").has("freeQuota") ? req.store.object("settings").get("freeQuota").getAsInt() : 0;
            JsonObject info = new JsonObject();
            info.add("code", user.get("id"));
            info.add("nick", user.get("nick"));
            info.add("avatar", user.get("avatar"));
            info.addProperty("freeQuota", String.valueOf(free));
            info.addProperty("inviteQuota", String.valueOf(invited.size()));
            info.addProperty("totalQuota", String.valueOf(free + invited.size()));
            info.add("inviteList", Store.array(invited));
            return info;
        });
    }

    /** A card per gift (a page of them): the gift's item, and who received it with their thanks. */
    private static JsonArray cards(Request req, List<JsonObject> gifts) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : giftList(req, gifts).getAsJsonArray()) {
            JsonObject gift = e.getAsJsonObject(), content = gift.getAsJsonObject("display").getAsJsonObject("content");
            JsonObject extra = new JsonObject();
            extra.add("status", content.get("giftStatus"));
            JsonObject chosen = content.getAsJsonObject("chosenApplication");
            if (chosen != null && chosen.get("applicant").isJsonObject()) {
                extra.addProperty("title", "送给了");
                extra.add("applicant", chosen.get("applicant"));
                if (chosen.has("thanksLetter")) {
                    extra.add("content", chosen.getAsJsonObject("thanksLetter").get("text"));
                }
            }
            JsonObject card = new JsonObject();
            card.add("gift", gift);
            card.add("extra", extra);
            JsonObject display = new JsonObject();
            display.addProperty("style", "PersonalListBigCard");
            display.add("content", card);
            JsonObject item = new JsonObject();
            item.add("id", gift.get("id"));
            item.add("action", gift.get("action"));
            item.add("display", display);
            cards.add(item);
        }
        return cards;
    }

    /** Given in the last seven days. */
    private static boolean thisWeek(JsonObject gift) {
        return gift.has("createdAt") && gift.get("createdAt").getAsLong() > System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
    }

    /** How much a gift was wanted: its applications and likes. */
    private static int hotness(Store store, JsonObject gift) {
        return giftContent(store, gift).get("applicationCount").getAsInt() + (gift.has("likeCount") ? gift.get("likeCount").getAsInt() : 0);
    }

    /** How many users gave (group 0) or were thanked for (group 1) at least level gifts. */
    private static int usersReaching(Store store, int group, int level) {
        int users = 0;
        for (JsonObject user : store.list("users")) {
            JsonObject profile = profile(store, user, "");
            users += profile.get(group == 0 ? "giveCount" : "appreciatedCount").getAsInt() >= level ? 1 : 0;
        }
        return users;
    }

    /** Whether the user has a guarantee, and may redeem it: none of their gifts or applications is in progress. */
    private static JsonObject creditStatus(Store store, JsonObject user) {
        String id = user.get("id").getAsString();
        boolean vouch = user.has("vouch") && user.get("vouch").getAsBoolean(), busy = false;
        for (JsonObject gift : gifts(store, id, null)) {
            JsonObject chosen = chosen(store, gift);
            busy |= status(gift) != 2 && chosen != null && !thanked(chosen);
        }
        for (JsonObject application : store.list("applications")) {
            busy |= id.equals(AuthModule.string(application, "applicantId")) && status(application) < 12;
        }
        JsonObject status = new JsonObject();
        status.addProperty("hasCreditGuarantee", vouch);
        status.addProperty("canRedeem", vouch && !busy);
        return status;
    }

    /** The asking user's id, or "" without a session. */
    private static String viewer(Request req) {
        String id = req.store.sessions.get(req.token());
        return id == null ? "" : id;
    }

    static JsonObject user(Store store, String id) throws ApiError {
        JsonObject user = id == null ? null : store.find("users", id);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return user;
    }

    static boolean follows(Store store, String follower, String followee) {
        for (JsonObject f : store.list("follows")) {
            if (f.get("follower").getAsString().equals(follower) && f.get("followee").getAsString().equals(followee)) {
                return true;
            }
        }
        return false;
    }

    private static boolean blacklisted(Store store, String owner, String user) {
        for (JsonObject entry : store.list("chatBlacklist")) {
            if (owner.equals(entry.get("owner").getAsString()) && user.equals(entry.get("user").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The user with the follow counts, the given and thanked counts, and whether viewer follows. */
    static JsonObject profile(Store store, JsonObject user, String viewer) {
        String id = user.get("id").getAsString();
        int focus = 0, focussed = 0, given = 0, appreciated = 0;
        for (JsonObject f : store.list("follows")) {
            focus += f.get("follower").getAsString().equals(id) ? 1 : 0;
            focussed += f.get("followee").getAsString().equals(id) ? 1 : 0;
        }
        for (JsonObject gift : gifts(store, id, null)) {
            given++;
            JsonObject chosen = chosen(store, gift);
            appreciated += chosen != null && thanked(chosen) ? 1 : 0;
        }
        JsonObject profile = user.deepCopy();
        profile.remove("frozen");
        if (!profile.has("gender")) {
            profile.addProperty("gender", "0");
        }
        profile.addProperty("focus", focus);
        profile.addProperty("focussed", focussed);
        profile.addProperty("isFocus", follows(store, viewer, id));
        profile.addProperty("giveCount", given);
        profile.addProperty("appreciatedCount", appreciated);
        return profile;
    }

    /** The applicant thanked the giver: the deal is done. */
    static boolean thanked(JsonObject application) {
        return application.has("thanksLetter") || status(application) == 12;
    }

    static int status(JsonObject o) {
        return o.has("status") ? o.get("status").getAsInt() : 0;
    }

    /** The gifts the user gave, newest first, with a status among the comma-separated ones. */
    static List<JsonObject> gifts(Store store, String userId, String statuses) {
        List<String> wanted = statuses == null || statuses.isEmpty() ? null : Arrays.asList(statuses.split(","));
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject gift : store.list("gifts")) {
            if (userId.equals(AuthModule.string(gift, "userId")) && (wanted == null || wanted.contains(String.valueOf(status(gift))))) {
                gifts.add(0, gift);
            }
        }
        return gifts;
    }

    /** The gift's chosen application: its own record, or the stored one of status 5 and above. */
    static JsonObject chosen(Store store, JsonObject gift) {
        if (gift.has("chosenApplication")) {
            return gift.getAsJsonObject("chosenApplication");
        }
        for (JsonObject application : store.list("applications")) {
            if (gift.get("id").getAsString().equals(AuthModule.string(application, "adId")) && status(application) >= 5
                    && status(application) != 20) {
                return application;
            }
        }
        return null;
    }

    /** The gift as the lists show it: its giver, counts, chosen applicant and a status label. */
    static JsonObject giftContent(Store store, JsonObject gift) {
        JsonObject content = gift.deepCopy();
        content.add("user", store.find("users", gift.get("userId").getAsString()));
        int count = 0;
        for (JsonObject application : store.list("applications")) {
            count += gift.get("id").getAsString().equals(AuthModule.string(application, "adId")) ? 1 : 0;
        }
        content.addProperty("applicationCount", Math.max(count, gift.has("applicationCount") ? gift.get("applicationCount").getAsInt() : 0));
        JsonObject chosen = chosen(store, gift);
        if (chosen != null) {
            JsonObject application = chosen.deepCopy();
            application.add("applicant", store.find("users", AuthModule.string(chosen, "applicantId")));
            content.add("chosenApplication", application);
            content.addProperty("hasChosenApplication", true);
        }
        int status = status(gift);
        content.addProperty("giftStatus", status == 2 || chosen != null && thanked(chosen) ? "已成交"
                : chosen != null ? "赠送中" : status == 1 ? "审核中" : status == 4 ? "已删除" : status == 5 ? "审核未通过" : "待赠送");
        return content;
    }

    private static JsonElement giftList(Request req, List<JsonObject> gifts) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject gift : Store.page(gifts, req)) {
            JsonObject display = new JsonObject();
            display.addProperty("style", "gift");
            display.add("content", giftContent(req.store, gift));
            JsonObject item = new JsonObject();
            item.add("id", gift.get("id"));
            item.addProperty("action", "lkk://ad/?adId=" + gift.get("id").getAsString());
            item.add("display", display);
            items.add(item);
        }
        return Store.array(items);
    }

    /** The user's applications, newest first, with their gift and applicant joined. */
    private static JsonElement applicationList(Request req, String userId, String statuses) {
        List<String> wanted = statuses == null || statuses.isEmpty() ? null : Arrays.asList(statuses.split(","));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject application : req.store.list("applications")) {
            if (userId.equals(AuthModule.string(application, "applicantId")) && (wanted == null || wanted.contains(String.valueOf(status(application))))) {
                JsonObject joined = application.deepCopy();
                JsonObject gift = req.store.find("gifts", AuthModule.string(application, "adId"));
                joined.add("ad", gift == null ? null : giftContent(req.store, gift));
                joined.add("applicant", req.store.find("users", userId));
                mine.add(0, joined);
            }
        }
        return Store.array(Store.page(mine, req));
    }
}
