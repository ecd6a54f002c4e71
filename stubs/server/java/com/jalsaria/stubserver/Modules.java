// Backend replacement (stubs/server): the registry of backend modules.
package com.jalsaria.stubserver;

/**
 * Every backend module of the stub server. To add endpoints, write one class per backend module
 * (e.g. AddressModule implements Module, registering server.on("Address.create", req -> ...)) and
 * add one line for it here. Handlers return the envelope's result (or throw ApiError) and keep
 * their state in the Store (req.store), seeded from stubs/server/resources/seed.json.
 */
final class Modules {
    static final Module[] ALL = {
            new MobileModule(),
            new UserModule(),
            new ConfigModule(),
            new TrackModule(),
            new ChatModule(),
            new ImModule(),
            new MapModule(),
            new GiftModule(),
            new UserPageModule(),
            new AuthModule(),
            new AddressModule(),
            new InviteModule(),
            new PageLayoutModule(),
            new DonationModule(),
            new PostModule(),
            new SearchModule(),
            new ShippingModule(),
    };
}
