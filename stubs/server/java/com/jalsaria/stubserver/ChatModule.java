// Backend replacement (stubs/server): the Chat module.
package com.jalsaria.stubserver;

/**
 * Chat.weiNiRobots names the IM peer of the customer service robot (the seed's settings
 * robotUserId), which the app sends feedback and reports to.
 */
class ChatModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Chat.weiNiRobots", req -> ImModule.peerOf(req.store,
                req.store.object("settings").get("robotUserId").getAsString()).get("id").getAsString());
    }
}
