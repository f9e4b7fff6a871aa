package com.welbeno.welsara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.shadows.ShadowLooper;

/**
 * Sets the app up as its start does once the user agreement is accepted (SDKs, HTTP client, the
 * visitor user), and signs a phone user in with the code the server issued, as the login screens
 * do. Waits bound the background HTTP answers, which are posted to the main looper.
 */
public final class TestSession {

    private TestSession() {
    }

    /**
     * The sandbox keeps the app's singletons between tests: each begins as a fresh visitor, with a
     * fresh login helper (one whose answer was lost with the last test's looper would wait for it
     * and refuse every later request).
     */
    public static void startAsVisitor() {
        App app = App.getInstance();
        SingletonCache.remove(UserLoginHelper.class);
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitFor(() -> UserManager.getInstance().getUser() != null);
    }

    /** Phone login: the server's code for the phone, then the user info by the token it gave. */
    public static void loginByPhone(AppServer server, String phone) throws IOException {
        startAsVisitor();
        OkHttpClient http = new OkHttpClient();
        post(http, server.url() + "/userapi/user/v1/sendsms", new FormBody.Builder().add("mobile", phone).build());
        String answer = post(http, server.url() + "/userapi/user/v1/mobilevclogin",
                new FormBody.Builder().add("mobile", phone).add("vcode", server.issuedCode(phone)).build());
        String token = JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("appToken");
        SingletonCache.get(UserLoginHelper.class).requestUserInfo(App.getInstance(), "mkxq", token,
                UserLoginHelper.LoginType2.TYPE_LOGIN, false, null);
        waitFor(() -> UserManager.getInstance().isLoggedIn());
    }

    private static String post(OkHttpClient http, String url, FormBody body) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Runs the main looper's due tasks, at most 2,000 of them: while an animation runs (the shop's
     * banner, a marquee), each frame posts the next one, and the looper's own idle would follow it
     * without end.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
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

    /** Whether a TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
