// Backend replacement (stubs/server): the Track module (tracking batches and online pings).
package com.jalsaria.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Track.trackdata takes {"json":[events], "commonJson":{...}} (gzip, without Content-Encoding) and
 * stores each event with the common fields; Track.trackonline stores its "args".
 */
class TrackModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Track.trackdata", req -> {
            JsonObject batch = req.json.getAsJsonObject();
            for (JsonElement e : batch.getAsJsonArray("json")) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> common : batch.getAsJsonObject("commonJson").entrySet()) {
                    event.add(common.getKey(), common.getValue());
                }
                req.store.list("trackEvents").add(event);
            }
            return true;
        });
        server.on("Track.trackonline", req -> {
            JsonObject online = JsonParser.parseString(req.param("args")).getAsJsonObject();
            online.addProperty("udid", req.header("udid"));
            req.store.list("trackOnline").add(online);
            return true;
        });
    }
}
