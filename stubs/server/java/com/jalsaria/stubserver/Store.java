// Backend replacement (stubs/server): the server's in-memory state, seeded from seed.json.
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Collections of JSON records (users, addresses, track events...), settings objects, session
 * tokens and uploaded files. The server runs every handler while holding this object's lock.
 */
public class Store {
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, JsonObject> objects = new HashMap<>();
    /** session token -> user id */
    public final Map<String, String> sessions = new HashMap<>();
    /** uploaded file name -> bytes, served under /files/ */
    public final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 1000;

    public Store(JsonObject seed) {
        this.seed = seed;
        if (seed.has("sessions")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sessions").entrySet()) {
                sessions.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    /** A fresh store from the seed.json on the class path. */
    public static Store fromSeed() {
        Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseReader(reader).getAsJsonObject());
    }

    /** The named collection, filled from the seed's array of that name on first use. */
    public List<JsonObject> list(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            if (seed.has(name)) {
                for (JsonElement e : seed.getAsJsonArray(name)) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
            collections.put(name, list);
        }
        return list;
    }

    /** The named settings object, a copy of the seed's object of that name (or empty). */
    public JsonObject object(String name) {
        JsonObject o = objects.get(name);
        if (o == null) {
            o = seed.has(name) ? seed.getAsJsonObject(name).deepCopy() : new JsonObject();
            objects.put(name, o);
        }
        return o;
    }

    /** The record of the collection whose "id" is the given one, or null. */
    public JsonObject find(String collection, String id) {
        for (JsonObject o : list(collection)) {
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Starts a session for the user; its token goes in BAPI-USER-TOKEN. */
    public String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /**
     * The page that the request asks for: opts={"from","size"} (an offset), or id = the last id the
     * client has, with opts={"size"} (the records after it).
     */
    public static List<JsonObject> page(List<JsonObject> items, Request req) {
        JsonObject opts = req.param("opts") == null ? new JsonObject() : JsonParser.parseString(req.param("opts")).getAsJsonObject();
        int from = opts.has("from") ? opts.get("from").getAsInt() : 0;
        int size = opts.has("size") ? opts.get("size").getAsInt() : 30;
        String lastId = req.param("id");
        if (lastId != null && !lastId.equals("0")) {
            for (int i = 0; i < items.size(); i++) {
                if (lastId.equals(items.get(i).get("id").getAsString())) {
                    from = i + 1;
                }
            }
        }
        from = Math.min(from, items.size());
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
