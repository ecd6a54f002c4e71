// Backend replacement (stubs/server): search over the stored gifts and users.
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing.search: the open gifts of store "gifts" whose title holds the keyword, newest first, as
 * display items of style "gift" that open the gift (lkk://ad). User.search: the users whose nick
 * holds it, as profiles. Both page by opts.
 */
class SearchModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Listing.search", req -> {
            String keyword = keyword(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject gift : req.store.list("gifts")) {
                String title = AuthModule.string(gift, "title");
                if (UserPageModule.status(gift) == 0 && title != null && title.contains(keyword)) {
                    found.add(0, gift);
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject gift : Store.page(found, req)) {
                JsonObject display = new JsonObject();
                display.addProperty("style", "gift");
                display.add("content", UserPageModule.giftContent(req.store, gift));
                JsonObject item = new JsonObject();
                item.add("id", gift.get("id"));
                item.addProperty("action", "lkk://ad?adId=" + gift.get("id").getAsString());
                item.add("display", display);
                items.add(item);
            }
            return Store.array(items);
        });
        server.on("User.search", req -> {
            String keyword = keyword(req);
            String viewer = req.store.sessions.get(req.token());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : req.store.list("users")) {
                String nick = AuthModule.string(user, "nick");
                if (nick != null && nick.contains(keyword)) {
                    found.add(UserPageModule.profile(req.store, user, viewer == null ? "" : viewer));
                }
            }
            return Store.array(Store.page(found, req));
        });
    }

    private static String keyword(Request req) throws ApiError {
        String keyword = req.param("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiError(AuthModule.INVALID, "请输入搜索内容");
        }
        return keyword.trim();
    }
}
