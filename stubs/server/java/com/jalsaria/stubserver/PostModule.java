// Backend replacement (stubs/server): posting and editing gifts, the area's hot tags, a city's
// listing, thanks letters, topics and comments.
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Gifts are the records of store "gifts" (giver userId, region joined from the region tree, images
 * {uri, big, square} from the uploaded urls); topics those of "topics" (the #topic# they go under
 * as topicId, likes as user ids); comments those of "comments" (targetId = the gift's or topic's
 * id, parentId for a reply, likes as user ids), newest first. A thanks letter goes on the gift's
 * chosen application, which only its applicant may write.
 */
class PostModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Ad.insert", req -> {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", req.store.nextId());
            gift.addProperty("userId", req.user().get("id").getAsString());
            gift.addProperty("status", 0);
            gift.addProperty("createdAt", now());
            fillGift(req, gift);
            req.store.list("gifts").add(gift);
            return withUser(req.store, gift);
        });
        server.on("Ad.update", req -> {
            JsonObject gift = find(req.store, "gifts", req.param("id"), "该物品不存在");
            if (!req.user().get("id").getAsString().equals(AuthModule.string(gift, "userId"))) {
                throw new ApiError(ApiError.FORBIDDEN, "只能修改自己发布的物品");
            }
            fillGift(req, gift);
            return withUser(req.store, gift);
        });
        server.on("Tag.hotTags", req -> Store.array(req.store.list("tags")));
        server.on("Listing.cityListing", req -> {
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject gift : req.store.list("gifts")) {
                JsonObject region = gift.getAsJsonObject("region");
                if (UserPageModule.status(gift) == 0 && region != null && region.getAsJsonArray("names").contains(new JsonPrimitive(String.valueOf(req.param("cityName"))))) {
                    gifts.add(0, gift);
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject gift : Store.page(gifts, req)) {
                JsonObject display = new JsonObject();
                display.addProperty("style", "gift");
                display.add("content", UserPageModule.giftContent(req.store, gift));
                JsonObject item = new JsonObject();
                item.add("id", gift.get("id"));
                item.add("display", display);
                items.add(item);
            }
            return Store.array(items);
        });
        server.on("Gift.appreciate", req -> {
            JsonObject gift = find(req.store, "gifts", req.param("adId"), "该物品不存在");
            JsonObject chosen = UserPageModule.chosen(req.store, gift);
            String user = req.user().get("id").getAsString();
            if (chosen == null || !user.equals(AuthModule.string(chosen, "applicantId"))) {
                throw new ApiError(ApiError.FORBIDDEN, "只有收到物品的人才能发表感谢");
            }
            if (req.param("text") == null || req.param("text").trim().length() < 10) {
                throw new ApiError(AuthModule.INVALID, "请至少输入10个字!");
            }
            JsonObject letter = new JsonObject();
            letter.addProperty("text", req.param("text"));
            // the app sends the uploaded photo's url as the channel
            letter.addProperty("image", req.param("channel") == null ? "" : req.param("channel"));
            letter.addProperty("time", now());
            chosen.add("thanksLetter", letter);
            chosen.addProperty("status", 12);
            return withUser(req.store, gift);
        });

        server.on("Topic.publish", req -> {
            if (req.param("content") == null || req.param("content").trim().isEmpty()) {
                throw new ApiError(AuthModule.INVALID, "请填写内容");
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("id", req.store.nextId());
            topic.addProperty("topicId", req.param("topicId"));
            topic.addProperty("userId", req.user().get("id").getAsString());
            topic.addProperty("content", req.param("content"));
            topic.add("region", AddressModule.region(req.store, req.param("regionId")));
            topic.add("images", images(req.param("images")));
            topic.addProperty("createdAt", now());
            topic.add("likes", new JsonArray());
            topic.addProperty("readTimes", 0);
            topic.addProperty("commentNum", 0);
            req.store.list("topics").add(topic);
            return topic(req, topic);
        });
        server.on("Topic.detail", req -> {
            JsonObject topic = find(req.store, "topics", req.param("id"), "该话题不存在");
            topic.addProperty("readTimes", topic.get("readTimes").getAsInt() + 1);
            return topic(req, topic);
        });
        server.on("Topic.like", req -> like(req, find(req.store, "topics", req.param("id"), "该话题不存在"), true));
        server.on("Topic.unlike", req -> like(req, find(req.store, "topics", req.param("id"), "该话题不存在"), false));
        server.on("Topic.delete", req -> {
            JsonObject topic = find(req.store, "topics", req.param("id"), "该话题不存在");
            if (!req.user().get("id").getAsString().equals(AuthModule.string(topic, "userId"))) {
                throw new ApiError(ApiError.FORBIDDEN, "只能删除自己的话题");
            }
            req.store.list("topics").remove(topic);
            return "ok";
        });

        server.on("Comment.list", req -> {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject comment : req.store.list("comments")) {
                if (comment.get("targetId").getAsString().equals(req.param("id"))) {
                    comments.add(0, comment);
                }
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject comment : Store.page(comments, req)) {
                page.add(comment(req, comment));
            }
            JsonObject result = new JsonObject();
            result.add("normal", Store.array(page));
            return result;
        });
        server.on("Comment.add", req -> addComment(req, req.param("id"), null));
        server.on("Comment.reply", req -> {
            JsonObject parent = find(req.store, "comments", req.param("commentId"), "该评论不存在");
            return addComment(req, parent.get("targetId").getAsString(), parent.get("id").getAsString());
        });
        server.on("Comment.like", req -> like(req, find(req.store, "comments", req.param("commentId"), "该评论不存在"), true));
        server.on("Comment.unlike", req -> like(req, find(req.store, "comments", req.param("commentId"), "该评论不存在"), false));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject find(Store store, String collection, String id, String missing) throws ApiError {
        JsonObject found = id == null ? null : store.find(collection, id);
        if (found == null) {
            throw new ApiError(ApiError.NOT_FOUND, missing);
        }
        return found;
    }

    /** Title, content, region, photos, tag, position, weight and address of a posted gift. */
    private static void fillGift(Request req, JsonObject gift) throws ApiError {
        if (req.param("title") == null || req.param("title").trim().isEmpty()) {
            throw new ApiError(AuthModule.INVALID, "请填写标题");
        }
        if (req.param("content") == null || req.param("content").trim().isEmpty()) {
            throw new ApiError(AuthModule.INVALID, "请填写内容");
        }
        gift.addProperty("title", req.param("title"));
        gift.addProperty("content", req.param("content"));
        gift.add("region", AddressModule.region(req.store, req.param("regionId")));
        gift.add("images", images(req.param("images")));
        JsonObject params = req.param("params") == null ? new JsonObject() : JsonParser.parseString(req.param("params")).getAsJsonObject();
        JsonArray tags = new JsonArray();
        if (params.has("tagName") && !params.get("tagName").getAsString().isEmpty()) {
            JsonObject tag = new JsonObject();
            tag.add("title", params.get("tagName"));
            tags.add(tag);
        }
        gift.add("tags", tags);
        for (String key : new String[]{"lat", "lng", "weight"}) {
            gift.add(key, params.get(key));
        }
        gift.add("addressId", params.get("podiumId"));
    }

    /** The uploaded image urls, separated by spaces, as images {uri, big, square}. */
    static JsonArray images(String urls) {
        JsonArray images = new JsonArray();
        for (String url : urls == null ? new String[0] : urls.trim().split(" +")) {
            if (!url.isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("uri", url);
                image.addProperty("big", url);
                image.addProperty("square", url);
                images.add(image);
            }
        }
        return images;
    }

    private static JsonObject withUser(Store store, JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.add("user", store.find("users", AuthModule.string(record, "userId")));
        return copy;
    }

    /** The signed-in user's id, or null when the request has no session. */
    private static String viewer(Request req) {
        return req.store.sessions.get(req.token());
    }

    /** A topic or comment with its author, its like count and whether the asking user likes it. */
    private static JsonObject liked(Request req, JsonObject record) {
        JsonObject copy = withUser(req.store, record);
        JsonArray likes = record.getAsJsonArray("likes");
        copy.remove("likes");
        copy.addProperty("likeCount", likes.size());
        copy.addProperty("userLike", viewer(req) != null && likes.contains(new JsonPrimitive(viewer(req))));
        return copy;
    }

    private static JsonObject topic(Request req, JsonObject topic) {
        JsonObject copy = liked(req, topic);
        JsonArray users = new JsonArray();
        for (JsonElement id : topic.getAsJsonArray("likes")) {
            users.add(req.store.find("users", id.getAsString()));
        }
        copy.add("likedUsers", users);
        return copy;
    }

    private static JsonObject comment(Request req, JsonObject comment) {
        JsonObject copy = liked(req, comment);
        String parentId = AuthModule.string(comment, "parentId");
        if (parentId != null && req.store.find("comments", parentId) != null) {
            copy.add("parent", withUser(req.store, req.store.find("comments", parentId)));
        }
        return copy;
    }

    private static String like(Request req, JsonObject record, boolean like) throws ApiError {
        JsonElement user = new JsonPrimitive(req.user().get("id").getAsString());
        JsonArray likes = record.getAsJsonArray("likes");
        likes.remove(user);
        if (like) {
            likes.add(user);
        }
        return "ok";
    }

    /** A comment on a gift or a topic (or a reply), counted on its target. */
    private static JsonObject addComment(Request req, String targetId, String parentId) throws ApiError {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty() || content.length() > 200) {
            throw new ApiError(AuthModule.INVALID, "请输入有效的评论");
        }
        JsonObject target = targetId == null ? null : req.store.find("gifts", targetId);
        target = target != null ? target : find(req.store, "topics", targetId, "评论的内容不存在");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", req.store.nextId());
        comment.addProperty("targetId", targetId);
        comment.addProperty("userId", req.user().get("id").getAsString());
        comment.addProperty("content", content);
        comment.addProperty("parentId", parentId);
        comment.addProperty("createdAt", now());
        comment.add("likes", new JsonArray());
        req.store.list("comments").add(comment);
        target.addProperty("commentNum", target.has("commentNum") ? target.get("commentNum").getAsInt() + 1 : 1);
        return comment(req, comment);
    }
}
