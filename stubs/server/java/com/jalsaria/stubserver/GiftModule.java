// Backend replacement (stubs/server): the Gift module (a gift, its likes and applications, the express
// vendors, the express status).
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift.item answers a stored gift as a display item (Celebrity.item a celebrity's gift as it is), its
 * giver and its chosen applicant joined from the users, with what the asking user sees of it
 * (likes, applications, whether they applied) and its most liked comment (PostModule's "comments");
 * Gift.vendorList the express vendors with their phones; Gift.expressInfo the tracking entries of
 * an express number (or of the express of a gift's chosen application), newest first.
 * Applications (store "applications": adId, applicantId, address, reason, status 1 waiting, 10
 * chosen with gaveMe, 20 not chosen) are made by Gift.apply, listed by Listing.getGiftApplication and chosen
 * by the giver; a gift's likes and an application's supports are the user ids in "likedBy". A
 * gift's "redPacket" {title, desc, shareLink} comes back with each application to it (the extra).
 */
class GiftModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Gift.item", req -> {
            JsonObject display = new JsonObject();
            display.addProperty("style", "gift");
            display.add("content", seen(req, gift(req.store, req.param("adId"))));
            JsonObject item = new JsonObject();
            item.add("display", display);
            return item;
        });
        server.on("Gift.like", req -> like(req, gift(req.store, req.param("adId")), true));
        server.on("Gift.unlike", req -> like(req, gift(req.store, req.param("adId")), false));
        server.on("Gift.likeApplication", req -> like(req, application(req.store, req.param("applicationId")), true));
        server.on("Gift.unlikeApplication", req -> like(req, application(req.store, req.param("applicationId")), false));
        server.on("Celebrity.item", req -> seen(req, gift(req.store, req.param("adId"))));
        server.on("Gift.likedUsers", req -> {
            // a topic's likers (PostModule's "likes") for TopicUpVotersFragment
            JsonObject topic = req.store.find("topics", req.param("adId"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement id : topic != null ? topic.getAsJsonArray("likes") : likedBy(gift(req.store, req.param("adId")))) {
                users.add(req.store.find("users", id.getAsString()));
            }
            return Store.array(Store.page(users, req));
        });
        server.on("Gift.checkApply", req -> {
            checkApply(req, gift(req.store, req.param("adId")));
            return "ok";
        });
        server.on("Gift.apply", req -> {
            JsonObject gift = gift(req.store, req.param("adId"));
            JsonObject user = checkApply(req, gift);
            JsonObject application = new JsonObject();
            application.addProperty("id", req.store.nextId());
            application.add("adId", gift.get("id"));
            application.add("applicantId", user.get("id"));
            if (req.param("addressId") != null) {
                if (req.param("content") == null || req.param("content").trim().isEmpty()) {
                    throw new ApiError(AuthModule.INVALID, "请填写申请理由");
                }
                JsonObject address = req.store.find("addresses", req.param("addressId"));
                if (address == null || !address.get("userId").equals(user.get("id"))) {
                    throw new ApiError(AuthModule.INVALID, "请选择收货地址");
                }
                application.add("address", address.deepCopy());
            }
            application.addProperty("reason", req.param("content") == null ? "" : req.param("content"));
            application.addProperty("status", 1);
            application.addProperty("createdAt", System.currentTimeMillis() / 1000);
            application.add("likedBy", new JsonArray());
            req.store.list("applications").add(application);
            JsonObject item = new JsonObject();
            item.add("id", gift.get("id"));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("error", 0);
            envelope.addProperty("code", 0);
            envelope.add("result", item);
            JsonObject packet = gift.getAsJsonObject("redPacket");
            if (packet != null) {
                JsonObject extra = new JsonObject();
                extra.add("red_packet_title", packet.get("title"));
                extra.add("red_packet_desc", packet.get("desc"));
                extra.add("red_packet_shareLink", packet.get("shareLink"));
                envelope.add("extra", extra);
            }
            return new StubServer.Raw("application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("Gift.cancelApply", req -> cancelApply(req, req.param("adId")));
        server.on("Ad.operate", req -> {
            if (!"cancelApply".equals(req.param("operation"))) {
                throw new ApiError(AuthModule.INVALID, "不支持的操作");
            }
            return cancelApply(req, req.param("adId"));
        });
        server.on("Listing.getGiftApplication", req -> {
            JsonObject page = new JsonObject();
            page.add("applications", Store.array(Store.page(applications(req, gift(req.store, req.param("id"))), req)));
            JsonArray pages = new JsonArray();
            pages.add(page);
            return pages;
        });
        server.on("Gift.chooseApplication", req -> {
            JsonObject gift = own(req);
            JsonObject chosen = application(req.store, req.param("applicationId"));
            if (!chosen.get("adId").equals(gift.get("id")) || chosen.get("status").getAsInt() != 1 || gift.has("chosenApplication")) {
                throw new ApiError(AuthModule.INVALID, "无法选择该申请人");
            }
            close(req.store, gift, chosen);
            gift.add("chosenApplication", chosen);
            gift.addProperty("hasChosenApplication", true);
            JsonObject item = new JsonObject();
            item.add("id", gift.get("id"));
            return item;
        });
        server.on("Gift.updateDeliverType", req -> {
            JsonObject gift = own(req);
            JsonObject chosen = gift.getAsJsonObject("chosenApplication");
            if (chosen == null) {
                throw new ApiError(AuthModule.INVALID, "还没有选定申请人");
            }
            chosen.addProperty("deliverType", req.param("deliverType"));
            return Store.array(applications(req, gift));
        });
        server.on("Gift.markGiven", req -> {
            close(req.store, own(req), null);
            return "ok";
        });
        server.on("Ad.delete", req -> {
            JsonObject gift = own(req);
            req.store.list("gifts").remove(gift);
            req.store.list("applications").removeIf(application -> application.get("adId").equals(gift.get("id")));
            return "ok";
        });
        server.on("Gift.vendorList", req -> req.store.object("expressVendors"));
        server.on("Gift.expressInfo", req -> {
            JsonObject status = new JsonObject();
            String code = req.param("expressCode");
            if (req.param("adId") != null) {
                JsonObject chosen = gift(req.store, req.param("adId")).getAsJsonObject("chosenApplication");
                if (chosen == null || !chosen.has("expressInfo")) {
                    throw new ApiError(ApiError.NOT_FOUND, "还没有快递信息");
                }
                JsonObject express = chosen.getAsJsonObject("expressInfo");
                code = express.get("expressCode").getAsString();
                status.add("vendorName", express.get("vendorName"));
                status.add("address", chosen.get("address"));
            } else if (code != null) {
                status.addProperty("vendorName", vendorName(req.store, code));
            }
            status.addProperty("expressCode", code);
            JsonObject track = code == null ? null : req.store.find("expressTracks", code);
            List<JsonObject> items = new ArrayList<>();
            if (track != null) {
                for (JsonElement e : track.getAsJsonArray("items")) {
                    items.add(e.getAsJsonObject());
                }
            }
            items.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            status.add("items", Store.array(items));
            return status;
        });
    }

    /** The name of the vendor that carries an express number: a donation's, or a gift's courier. */
    private static String vendorName(Store store, String code) {
        String vendor = null;
        for (JsonObject donation : store.list("donations")) {
            vendor = code.equals(AuthModule.string(donation, "express")) ? AuthModule.string(donation, "vendor") : vendor;
        }
        for (JsonObject gift : store.list("gifts")) {
            JsonObject chosen = gift.getAsJsonObject("chosenApplication");
            JsonObject express = chosen == null ? null : chosen.getAsJsonObject("expressInfo");
            vendor = express != null && code.equals(AuthModule.string(express, "expressCode")) ? AuthModule.string(express, "vendor") : vendor;
        }
        JsonObject found = ShippingModule.vendor(store, vendor);
        return found == null ? null : found.get("name").getAsString();
    }

    /** The gift as the asking user sees it (counted as read): giver with counts, likes, applications. */
    private static JsonObject seen(Request req, JsonObject stored) {
        stored.addProperty("readTimes", stored.has("readTimes") ? stored.get("readTimes").getAsInt() + 1 : 1);
        JsonObject gift = stored.deepCopy();
        String me = req.store.sessions.get(req.token());
        gift.add("user", UserPageModule.profile(req.store, req.store.find("users", gift.get("userId").getAsString()), String.valueOf(me)));
        JsonObject chosen = gift.getAsJsonObject("chosenApplication");
        if (chosen != null) {
            chosen.add("applicant", req.store.find("users", chosen.get("applicantId").getAsString()));
        }
        JsonArray likedUsers = new JsonArray();
        for (JsonElement id : likedBy(gift)) {
            likedUsers.add(req.store.find("users", id.getAsString()));
        }
        gift.add("likedUsers", likedUsers);
        gift.addProperty("likeCount", likedUsers.size());
        gift.addProperty("userLiked", likedBy(gift).contains(new JsonPrimitive(String.valueOf(me))));
        List<JsonObject> applications = applications(req, gift);
        gift.add("applications", Store.array(applications));
        gift.addProperty("applicationCount", applications.size());
        gift.addProperty("hasApplied", mine(req.store, gift, me) != null);
        gift.addProperty("shareLink", req.baseUrl() + "/gift/" + gift.get("id").getAsString());
        for (JsonObject comment : req.store.list("comments")) {
            JsonObject hot = gift.getAsJsonObject("hotComment");
            if (comment.get("targetId").equals(gift.get("id")) && AuthModule.string(comment, "parentId") == null
                    && (hot == null || comment.getAsJsonArray("likes").size() > hot.get("likeCount").getAsInt())) {
                hot = comment.deepCopy();
                hot.add("user", req.store.find("users", comment.get("userId").getAsString()));
                hot.addProperty("likeCount", comment.getAsJsonArray("likes").size());
                gift.add("hotComment", hot);
            }
        }
        return gift;
    }

    /** The gift of the request's adId, when the signed-in user gave it. */
    private static JsonObject own(Request req) throws ApiError {
        JsonObject gift = gift(req.store, req.param("adId"));
        if (!gift.get("userId").equals(req.user().get("id"))) {
            throw new ApiError(ApiError.FORBIDDEN, "只有赠送人可以这样做");
        }
        return gift;
    }

    /** The signed-in user, when they may apply for the gift. */
    private static JsonObject checkApply(Request req, JsonObject gift) throws ApiError {
        JsonObject user = req.user();
        String id = user.get("id").getAsString();
        if (gift.get("userId").getAsString().equals(id)) {
            throw new ApiError(AuthModule.INVALID, "不能申请自己的物品");
        } else if (gift.has("status") && gift.get("status").getAsInt() != 0 || gift.has("chosenApplication")) {
            throw new ApiError(AuthModule.INVALID, "该物品已送出");
        } else if (mine(req.store, gift, id) != null) {
            throw new ApiError(AuthModule.INVALID, "您已申请过该物品");
        } else if (applications(req, gift).size() >= 50) {
            throw new ApiError(AuthModule.INVALID, "申请已达上限");
        }
        return user;
    }

    private static String cancelApply(Request req, String adId) throws ApiError {
        JsonObject application = mine(req.store, gift(req.store, adId), req.user().get("id").getAsString());
        if (application == null || application.get("status").getAsInt() != 1) {
            throw new ApiError(AuthModule.INVALID, "没有可以取消的申请");
        }
        req.store.list("applications").remove(application);
        return "ok";
    }

    /** Gives the gift away (to the chosen application, or to nobody): the others are not chosen. */
    private static void close(Store store, JsonObject gift, JsonObject chosen) {
        for (JsonObject application : store.list("applications")) {
            if (application.get("adId").equals(gift.get("id")) && application.get("status").getAsInt() == 1) {
                application.addProperty("status", application == chosen ? 10 : 20);
                application.addProperty("gaveMe", application == chosen);
            }
        }
        gift.addProperty("status", chosen == null ? 2 : 0);
        gift.addProperty("dealTime", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The gift's applications as the asking user sees them: the applicant, supports, the address to the giver. */
    private static List<JsonObject> applications(Request req, JsonObject gift) {
        String me = req.store.sessions.get(req.token());
        boolean giver = gift.get("userId").getAsString().equals(me);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject application : req.store.list("applications")) {
            if (application.get("adId").equals(gift.get("id"))) {
                JsonObject copy = application.deepCopy();
                copy.add("applicant", req.store.find("users", application.get("applicantId").getAsString()));
                JsonObject ad = new JsonObject();
                ad.add("id", gift.get("id"));
                ad.add("title", gift.get("title"));
                copy.add("ad", ad);
                copy.addProperty("like", likedBy(application).size());
                copy.addProperty("isLiked", likedBy(application).contains(new JsonPrimitive(String.valueOf(me))));
                copy.addProperty("showAddress", giver);
                if (!giver) {
                    copy.remove("address");
                }
                list.add(copy);
            }
        }
        return list;
    }

    private static JsonObject mine(Store store, JsonObject gift, String userId) {
        for (JsonObject application : store.list("applications")) {
            if (application.get("adId").equals(gift.get("id")) && application.get("applicantId").getAsString().equals(userId)) {
                return application;
            }
        }
        return null;
    }

    private static JsonObject application(Store store, String id) throws ApiError {
        JsonObject application = id == null ? null : store.find("applications", id);
        if (application == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该申请不存在");
        }
        return application;
    }

    private static JsonArray likedBy(JsonObject record) {
        if (!record.has("likedBy")) {
            record.add("likedBy", new JsonArray());
        }
        return record.getAsJsonArray("likedBy");
    }

    /** Adds or takes away the signed-in user's like; answers the count. */
    private static String like(Request req, JsonObject record, boolean like) throws ApiError {
        JsonPrimitive me = new JsonPrimitive(req.user().get("id").getAsString());
        JsonArray likes = likedBy(record);
        likes.remove(me);
        if (like) {
            likes.add(me);
        }
        return String.valueOf(likes.size());
    }

    private static JsonObject gift(Store store, String id) throws ApiError {
        JsonObject gift = id == null ? null : store.find("gifts", id);
        if (gift == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该物品不存在");
        }
        return gift;
    }
}
