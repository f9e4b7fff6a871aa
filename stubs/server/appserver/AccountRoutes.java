// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// account paths: passwords, binding, profile, follows and fans, book lists, messages, teenager mode, feedback.
package appserver;

final class AccountRoutes implements AppServer.Routes {

    private final AppServer server;

    AccountRoutes(AppServer server) {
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
