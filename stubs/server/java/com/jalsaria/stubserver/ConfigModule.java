// Backend replacement (stubs/server): the Config module, the upload URL and the uploaded files.
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Config.getImgConfig names this server's /upload; a multipart upload there is kept in the store
 * and answered, without the envelope, with {"url"} of the file under /files/.
 */
class ConfigModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Config.getImgConfig", req -> {
            JsonObject config = req.store.object("imgConfig").deepCopy();
            config.addProperty("uploadUrl", req.baseUrl() + "/upload");
            return config;
        });
        server.on("/upload", req -> {
            if (req.files.isEmpty()) {
                throw new ApiError(ApiError.NOT_FOUND, "no file");
            }
            Request.Upload upload = req.files.values().iterator().next();
            String name = req.store.nextId() + "-" + upload.fileName;
            req.store.files.put(name, upload.data);
            JsonObject record = new JsonObject();
            record.addProperty("url", req.baseUrl() + "/files/" + name);
            for (Map.Entry<String, String> field : req.params.entrySet()) {
                record.addProperty(field.getKey(), field.getValue());
            }
            req.store.list("uploads").add(record);
            JsonObject reply = new JsonObject();
            reply.addProperty("url", record.get("url").getAsString());
            return new StubServer.Raw("application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("/files/", req -> {
            byte[] data = req.store.files.get(req.rawPath.substring("/files/".length()));
            if (data == null) {
                throw new ApiError(ApiError.NOT_FOUND, "no such file");
            }
            return new StubServer.Raw("application/octet-stream", data);
        });
    }
}
