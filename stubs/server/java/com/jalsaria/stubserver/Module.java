// Backend replacement (stubs/server): one backend module (Mobile, User, Track, ...).
package com.jalsaria.stubserver;

/** Registers the "Module.method" handlers of one backend module; listed in Modules.ALL. */
public interface Module {
    void register(StubServer server);
}
