package com.welbeno.welsara;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;

import appserver.AppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

/**
 * A test class whose app talks to the server stand-in: started on 127.0.0.1 before the class's
 * tests, the app pointed at it by the welsara.server setting, stopped after them.
 */
public abstract class WithAppServer {

    protected static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A form POST to the server stand-in, as another device of the user would send it; answers the body. */
    protected static String post(String path, String form) throws IOException {
        return TestSession.post(server, path, form);
    }

    /** Whether the signed-in user's collection on the server stand-in holds the comic. */
    protected static boolean serverCollects(String comicId) {
        try {
            String uid = UserManager.getInstance().getUid();
            return post("api/v1/comics/get_collect_record", "myuid=" + uid).contains("\"" + comicId + "\"");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
