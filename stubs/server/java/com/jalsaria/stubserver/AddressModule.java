// Backend replacement (stubs/server): the Address module and the region tree (seed "regions").
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in user's addresses. A user's first address is the default one (status "1", the
 * others "0"); when the default is deleted, the oldest one left becomes the default.
 */
class AddressModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Address.create", req -> {
            JsonObject address = new JsonObject();
            address.addProperty("id", req.store.nextId());
            address.addProperty("userId", req.user().get("id").getAsString());
            address.addProperty("status", mine(req, null) == null ? "1" : "0");
            fill(req, address);
            req.store.list("addresses").add(address);
            return address;
        });
        server.on("Address.update", req -> {
            JsonObject address = mine(req, req.param("addressId"));
            if (address == null) {
                throw new ApiError(ApiError.NOT_FOUND, "地址不存在");
            }
            fill(req, address);
            return address;
        });
        server.on("Address.delete", req -> {
            JsonObject address = mine(req, req.param("addressId"));
            if (address == null) {
                throw new ApiError(ApiError.NOT_FOUND, "地址不存在");
            }
            req.store.list("addresses").remove(address);
            JsonObject next = mine(req, null);
            if ("1".equals(address.get("status").getAsString()) && next != null) {
                next.addProperty("status", "1");
            }
            return "删除成功";
        });
    }

    /** The user's address with this id, or with a null id the user's oldest address; or null. */
    private static JsonObject mine(Request req, String id) throws ApiError {
        String userId = req.user().get("id").getAsString();
        for (JsonObject address : req.store.list("addresses")) {
            if (userId.equals(address.get("userId").getAsString()) && (id == null || id.equals(address.get("id").getAsString()))) {
                return address;
            }
        }
        return null;
    }

    private static void fill(Request req, JsonObject address) throws ApiError {
        for (String key : new String[]{"name", "mobile", "detailAddress", "regionId"}) {
            if (req.param(key) == null || req.param(key).trim().isEmpty()) {
                throw new ApiError(AuthModule.INVALID, "请填写完整的地址");
            }
        }
        address.addProperty("name", req.param("name"));
        address.addProperty("mobile", req.param("mobile"));
        address.addProperty("detail", req.param("detailAddress"));
        address.addProperty("postcode", req.param("postcode") == null ? "" : req.param("postcode"));
        address.add("region", region(req.store, req.param("regionId")));
    }

    /** The region {id, name, names (province to district), fullPath} of an id in the tree. */
    static JsonObject region(Store store, String id) throws ApiError {
        JsonArray names = new JsonArray();
        JsonObject found = find(store.object("regions"), id, names);
        if (found == null) {
            throw new ApiError(AuthModule.INVALID, "地区不存在");
        }
        StringBuilder path = new StringBuilder();
        for (JsonElement name : names) {
            path.append(name.getAsString());
        }
        JsonObject region = new JsonObject();
        region.addProperty("id", id);
        region.addProperty("name", found.get("name").getAsString());
        region.add("names", names);
        region.addProperty("fullPath", path.toString());
        return region;
    }

    /** Depth-first search below node; on a hit, names holds the names from below the root to it. */
    private static JsonObject find(JsonObject node, String id, JsonArray names) {
        if (!node.has("children")) {
            return null;
        }
        for (JsonElement element : node.getAsJsonArray("children")) {
            JsonObject child = element.getAsJsonObject();
            names.add(child.get("name").getAsString());
            if (id.equals(child.get("id").getAsString())) {
                return child;
            }
            JsonObject found = find(child, id, names);
            if (found != null) {
                return found;
            }
            names.remove(names.size() - 1);
        }
        return null;
    }
}
