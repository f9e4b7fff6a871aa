package com.welbeno.welsara;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

    /**
     * A chasing card that the user earns from another device: a friend signs in through the user's
     * invitation link, and the invitation is exchanged for the card.
     */
    protected static void chasingCardEarned(String uid, String friend) throws IOException {
        String shareToken = JSON.parseObject(JSON.parseObject(post("socialapi/v1/invitation/get_share_token", "uid=" + uid))
                .getString("data")).getString("token");
        post("userapi/user/v1/sendsms", "mobile=" + friend);
        JSONObject login = JSON.parseObject(JSON.parseObject(post("userapi/user/v1/mobilevclogin",
                "mobile=" + friend + "&vcode=" + server.issuedCode(friend))).getString("data")).getJSONObject("user");
        post("socialapi/v1/invitation/complete_invitation", "uid=" + login.getString("uid") + "&type=mkxq&openid=mkxq_" + login.getString("uid")
                + "&mobile=" + friend + "&username=" + login.getString("username") + "&share_token=" + shareToken);
        post("api/v1/comics/chasing/buy", "uid=" + uid + "&chasing_combo_id=1");
    }
}
