// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// content paths: home, classify, ranks, updates, free and similar lists, push, the app's own adverts, skin, horn.
package appserver;

final class ContentRoutes implements AppServer.Routes {

    private final AppServer server;

    ContentRoutes(AppServer server) {
        this.server = server;
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            default:
                return null;
        }
    }
}
