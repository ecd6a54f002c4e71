// Backend replacement (stubs/server): the Gift module (a gift, the express vendors, the express status).
package com.jalsaria.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift.item answers a stored gift as a display item, its giver and its chosen applicant joined
 * from the users; Gift.vendorList the express vendors with their phones; Gift.expressInfo the
 * tracking entries of an express number (or of the express of a gift's chosen application),
 * newest first.
 */
class GiftModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Gift.item", req -> {
            JsonObject gift = gift(req.store, req.param("adId")).deepCopy();
            gift.add("user", req.store.find("users", gift.get("userId").getAsString()));
            JsonObject chosen = gift.getAsJsonObject("chosenApplication");
            if (chosen != null) {
                chosen.add("applicant", req.store.find("users", chosen.get("applicantId").getAsString()));
            }
            JsonObject display = new JsonObject();
            display.addProperty("style", "gift");
            display.add("content", gift);
            JsonObject item = new JsonObject();
            item.add("display", display);
            return item;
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

    private static JsonObject gift(Store store, String id) throws ApiError {
        JsonObject gift = id == null ? null : store.find("gifts", id);
        if (gift == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该物品不存在");
        }
        return gift;
    }
}
