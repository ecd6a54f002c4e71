// Backend replacement (stubs/server): the charity module (Donation.*, UserListingNew.getUserPublished).
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Charity events (store "charityEvents"), donations ("donations": userId, eventId, status, the ids
 * of their items, message, express and vendor, thankLetter) and donation items ("donationItems":
 * desc, images). A donation starts as a draft (status 0) that collects items; confirming it makes
 * it status 1 and counts its items on the event; the sponsor's side moves it on to 2 (confirmed,
 * to be sent), 3 (sent, after the express number) and 4 (thanked). Answers are display items
 * {"display": {"style", "content"}} as the charity screens read them.
 */
class DonationModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Donation.getEventList", req -> paged(req, req.store.list("charityEvents"), "charityEvent"));
        server.on("Donation.getEventInfo", req -> item("charityEvent", find(req.store, "charityEvents", req.param("charityEvent"))));
        server.on("Donation.getEventDonationList", req -> {
            List<JsonObject> donors = new ArrayList<>();
            for (JsonObject d : req.store.list("donations")) {
                if (d.get("eventId").getAsString().equals(req.param("eventId")) && d.get("status").getAsInt() > 0) {
                    JsonObject donor = content(req.store, d);
                    donor.add("user", find(req.store, "users", d.get("userId").getAsString()));
                    donor.addProperty("total", d.getAsJsonArray("items").size());
                    donors.add(donor);
                }
            }
            return paged(req, donors, "donationListItem");
        });
        server.on("Donation.createDonation", req -> {
            String user = req.user().get("id").getAsString(), event = find(req.store, "charityEvents", req.param("charityEventId")).get("id").getAsString();
            for (JsonObject d : req.store.list("donations")) {
                if (d.get("userId").getAsString().equals(user) && d.get("eventId").getAsString().equals(event) && d.get("status").getAsInt() == 0) {
                    return d.get("id").getAsLong();
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Long.parseLong(req.store.nextId()));
            d.addProperty("userId", user);
            d.addProperty("eventId", event);
            d.addProperty("status", 0);
            d.add("items", new JsonArray());
            req.store.list("donations").add(d);
            return d.get("id").getAsLong();
        });
        server.on("Donation.insertDonationItem", req -> {
            JsonObject donation = own(req, req.param("donationId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", req.store.nextId());
            req.store.list("donationItems").add(item);
            donation.getAsJsonArray("items").add(item.get("id"));
            return item("donationItem", describe(item, req.param("desc"), req.param("images")));
        });
        server.on("Donation.updateDonationItem", req -> {
            JsonObject item = find(req.store, "donationItems", req.param("itemId"));
            return item("donationItem", describe(item, req.param("desc"), req.param("images")));
        });
        server.on("Donation.AdDonation", req -> {
            JsonObject donation = own(req, req.param("donationId"));
            JsonArray added = new JsonArray();
            for (String id : req.param("ids").split(",")) {
                JsonObject gift = find(req.store, "gifts", id);
                JsonObject item = new JsonObject();
                item.addProperty("id", req.store.nextId());
                item.addProperty("desc", gift.get("title").getAsString());
                item.add("images", gift.has("images") ? gift.get("images") : new JsonArray());
                req.store.list("donationItems").add(item);
                donation.getAsJsonArray("items").add(item.get("id"));
                added.add(item("donationItem", item));
            }
            return added;
        });
        server.on("Donation.confirmDonation", req -> {
            JsonObject donation = own(req, req.param("donationId"));
            JsonArray items = new JsonArray();
            for (String id : req.param("ids").split(",")) {
                if (donation.getAsJsonArray("items").contains(find(req.store, "donationItems", id).get("id"))) {
                    items.add(id);
                }
            }
            if (items.size() == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "请添加捐赠物品");
            }
            donation.add("items", items);
            donation.addProperty("message", req.param("message"));
            donation.addProperty("status", 1);
            donation.addProperty("createAt", System.currentTimeMillis() / 1000);
            JsonObject event = find(req.store, "charityEvents", donation.get("eventId").getAsString());
            event.addProperty("userCount", event.get("userCount").getAsInt() + 1);
            event.addProperty("count", event.get("count").getAsInt() + items.size());
            return donation.get("id").getAsLong();
        });
        server.on("Donation.getUserDonationList", req -> {
            String user = req.user().get("id").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject d : req.store.list("donations")) {
                if (d.get("userId").getAsString().equals(user) && d.get("status").getAsInt() > 0) {
                    mine.add(0, content(req.store, d));
                }
            }
            return paged(req, mine, "donationListItem");
        });
        server.on("Donation.addExpressCode", req -> {
            JsonObject donation = own(req, req.param("donationId"));
            if (donation.get("status").getAsInt() != 2) {
                throw new ApiError(ApiError.FORBIDDEN, "该捐赠暂不能填写快递单号");
            }
            donation.addProperty("vendor", req.param("vendor"));
            donation.addProperty("express", req.param("express"));
            donation.addProperty("status", 3);
            return item("donationListItem", content(req.store, donation));
        });
        server.on("Donation.getDonationInfo", req -> {
            JsonObject donation = find(req.store, "donations", req.param("donationId"));
            JsonObject content = content(req.store, donation);
            content.add("user", find(req.store, "users", donation.get("userId").getAsString()));
            return item("donationThanks", content);
        });
        // the category and size pickers' data sources (their routes carry these URLs)
        server.on("Category.tree", req -> req.store.object("pickers").get("categories"));
        server.on("Size.tree", req -> req.store.object("pickers").get("sizes"));
        server.on("UserListingNew.getUserPublished", req -> {
            String user = req.user().get("id").getAsString();
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject gift : req.store.list("gifts")) {
                if (user.equals(gift.get("userId").getAsString())) {
                    gifts.add(gift);
                }
            }
            return paged(req, gifts, "ad_item");
        });
    }

    /**
     * PageLayout.CharityTab: the total of donated items, the top banners, the inline banners and
     * the event list's source (its pages come from Donation.getEventList).
     */
    static JsonArray charityTab(Request req) {
        JsonObject total = new JsonObject();
        int count = 0;
        for (JsonObject event : req.store.list("charityEvents")) {
            count += event.get("count").getAsInt();
        }
        total.addProperty("total", count);
        JsonObject source = new JsonObject();
        source.addProperty("dataSourceUrl", req.baseUrl() + "/api/Donation.getEventList/?");
        JsonArray sections = new JsonArray();
        sections.add(item("charityCountSection", total));
        sections.add(banners(req.store, "HomeTopBanner", "banners"));
        sections.add(banners(req.store, "inLineBannerSection", "inLineBanners"));
        sections.add(item("CharityList", source));
        return sections;
    }

    private static JsonObject banners(Store store, String style, String name) {
        JsonObject section = item(style, new JsonObject());
        JsonArray children = new JsonArray();
        for (JsonElement banner : store.object("charityTab").getAsJsonArray(name)) {
            JsonObject child = item("HomeTopBannerItem", banner);
            child.add("action", banner.getAsJsonObject().get("action"));
            children.add(child);
        }
        section.add("children", children);
        return section;
    }

    /** The page the request asks for, as {items, endFlag, lastId}. */
    static JsonObject paged(Request req, List<JsonObject> records, String style) {
        List<JsonObject> page = Store.page(records, req);
        JsonArray items = new JsonArray();
        for (JsonObject o : page) {
            items.add(item(style, o));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("endFlag", page.isEmpty() || records.indexOf(page.get(page.size() - 1)) == records.size() - 1);
        String last = page.isEmpty() ? "0" : page.get(page.size() - 1).get("id").getAsString();
        result.addProperty("lastId", last.matches("\\d+") ? Long.parseLong(last) : 0);
        return result;
    }

    static JsonObject item(String style, JsonElement content) {
        JsonObject display = new JsonObject();
        display.addProperty("style", style);
        display.add("content", content);
        JsonObject item = new JsonObject();
        item.add("display", display);
        return item;
    }

    static JsonObject find(Store store, String collection, String id) throws ApiError {
        JsonObject o = store.find(collection, id);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "数据不存在");
        }
        return o;
    }

    /** The signed-in user's donation. */
    private static JsonObject own(Request req, String id) throws ApiError {
        JsonObject donation = find(req.store, "donations", id);
        if (!donation.get("userId").getAsString().equals(req.user().get("id").getAsString())) {
            throw new ApiError(ApiError.FORBIDDEN, "不是你的捐赠");
        }
        return donation;
    }

    /** Sets the item's text and its images, given as the uploaded URLs joined by spaces. */
    private static JsonObject describe(JsonObject item, String desc, String images) {
        item.addProperty("desc", desc);
        item.add("images", PostModule.images(images));
        return item;
    }

    /** A donation as the lists show it: its event (with the sponsor) and its items in full. */
    private static JsonObject content(Store store, JsonObject donation) throws ApiError {
        JsonObject content = donation.deepCopy();
        content.add("event", find(store, "charityEvents", donation.get("eventId").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonElement id : donation.getAsJsonArray("items")) {
            items.add(find(store, "donationItems", id.getAsString()));
        }
        content.add("items", items);
        return content;
    }
}
