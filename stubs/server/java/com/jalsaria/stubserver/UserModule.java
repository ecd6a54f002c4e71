// Backend replacement (stubs/server): the User module (sessions).
package com.jalsaria.stubserver;

/** User.getNewToken replaces the caller's session token with a new one. */
class UserModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("User.getNewToken", req -> {
            String userId = req.user().get("id").getAsString();
            req.store.sessions.remove(req.token());
            return req.store.newToken(userId);
        });
    }
}
