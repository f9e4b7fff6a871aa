// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// reading paths: detail, reader and danmaku, comments, covers, cartoons, score, shield, wallpapers, H5 pages.
package appserver;

final class ReadingRoutes implements AppServer.Routes {

    private final AppServer server;

    ReadingRoutes(AppServer server) {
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
