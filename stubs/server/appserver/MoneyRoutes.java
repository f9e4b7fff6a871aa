// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// money, task and shop paths: records, coupons, gifts, paid chapters, lingfu, book spirit, tasks and sign-in, shop goods, orders and addresses; payment stays unpaid.
package appserver;

final class MoneyRoutes implements AppServer.Routes {

    private final AppServer server;

    MoneyRoutes(AppServer server) {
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
