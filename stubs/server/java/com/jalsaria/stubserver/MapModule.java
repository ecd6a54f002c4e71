// Backend replacement (stubs/server): the Baidu web geocoder that BaiduPoi.getPoiInfo calls.
package com.jalsaria.stubserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * GET /geocoder/v2/?location=lat,lng answers, in Baidu's own reply form (no envelope),
 * {"status":0,"result":{"formatted_address":...}} with the address of the nearest place of the map
 * stand-in's place table within 20 km; status 1 when there is none, 2 for a bad location.
 */
class MapModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("/geocoder/v2/", req -> {
            JsonObject reply = new JsonObject();
            String[] latLng = String.valueOf(req.param("location")).split(",");
            LatLng point;
            try {
                point = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            } catch (RuntimeException e) {
                reply.addProperty("status", 2);
                return raw(reply);
            }
            List<PlaceTable.Place> near = PlaceTable.byDistance(point);
            if (near.isEmpty() || point.distanceTo(near.get(0).poi.location) > 20000) {
                reply.addProperty("status", 1);
            } else {
                // Only formatted_address is returned and the ak key is not checked, unlike Baidu's
                // geocoder, which also returns location and addressComponent and refuses requests
                // without a valid ak.
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", near.get(0).poi.address);
                reply.addProperty("status", 0);
                reply.add("result", result);
            }
            return raw(reply);
        });
    }

    private static StubServer.Raw raw(JsonObject reply) {
        return new StubServer.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
