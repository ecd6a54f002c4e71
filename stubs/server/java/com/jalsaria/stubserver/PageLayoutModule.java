// Backend replacement (stubs/server): the PageLayout module, the layouts of the app's pages.
package com.jalsaria.stubserver;

/**
 * PageLayout.userCenter: the personal tab's rows, in sections (seed "userCenter");
 * PageLayout.CharityTab: the charity tab's sections (DonationModule).
 */
class PageLayoutModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("PageLayout.userCenter", req -> req.store.object("userCenter").get("sections"));
        server.on("PageLayout.CharityTab", DonationModule::charityTab);
    }
}
