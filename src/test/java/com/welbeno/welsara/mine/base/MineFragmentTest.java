package com.welbeno.welsara.mine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.cytatro.utils.SingletonCache;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * The mine tab of the main screen shows who is signed in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MineFragmentTest {

    private static final String PHONE = "13900139000";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes what the test opened, so no screen of it stays subscribed to the app's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** As the app starts once the agreement is accepted: SDKs, HTTP client, then the visitor user. */
    @Before
    public void startAppAsVisitor() {
        App app = App.getInstance();
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitFor(() -> UserManager.getInstance().getUser() != null);
    }

    @Test
    public void mineTabShowsTheSignedInUser() throws IOException {
        View mine = openMineTab();
        // A visitor is asked to log in and no name shows.
        waitFor(() -> mine.findViewById(R.id.ll_login_tips).isShown());
        assertFalse(mine.findViewById(R.id.tv_name).isShown());

        // The user logs in with the code the server sent; the app loads the account by its token.
        post("userapi/user/v1/sendsms", "mobile=" + PHONE);
        String answer = post("userapi/user/v1/mobilevclogin", "mobile=" + PHONE + "&vcode=" + server.issuedCode(PHONE));
        String token = JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("appToken");
        // The helper drops a request while the main screen's own user refresh is in flight: ask again.
        waitFor(() -> {
            if (UserManager.getInstance().isLoggedIn()) {
                return true;
            }
            SingletonCache.get(UserLoginHelper.class).requestUserInfo(App.getInstance(), "mkxq", token,
                    UserLoginHelper.LoginType2.TYPE_LOGIN, false, null);
            return false;
        });

        TextView name = mine.findViewById(R.id.tv_name);
        waitFor(name::isShown);
        assertFalse(mine.findViewById(R.id.ll_login_tips).isShown());
        // The server names its users "Reader <uid>"; a name longer than 10 characters is cut to 10 and "...".
        String full = UserManager.getInstance().getUser().Uname;
        assertEquals(13, full.length());
        assertEquals(full.substring(0, 10) + "...", name.getText().toString());
    }

    private View openMineTab() {
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        tabs.getTabAt(3).select();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** A form POST to the server stand-in, as another device would send it; answers the body. */
    private static String post(String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background HTTP answers are posted to the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
