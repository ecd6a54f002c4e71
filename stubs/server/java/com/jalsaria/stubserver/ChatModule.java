// Backend replacement (stubs/server): the Chat module.
package com.jalsaria.stubserver;

import java.util.UUID;

/** Chat.weiNiRobots hands the device the key it signs its report messages with, kept per udid. */
class ChatModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Chat.weiNiRobots", req -> {
            String udid = req.header("udid");
            if (!req.store.object("signKeys").has(udid)) {
                req.store.object("signKeys").addProperty(udid, UUID.randomUUID().toString());
            }
            return req.store.object("signKeys").get(udid).getAsString();
        });
    }
}
