package com.welbeno.welsara;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import appserver.AppServer;
import appserver.PaidBalances;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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
        post(server, "userapi/user/v1/sendsms", "mobile=" + phone);
        String answer = post(server, "userapi/user/v1/mobilevclogin", "mobile=" + phone + "&vcode=" + server.issuedCode(phone));
        String token = JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("appToken");
        sendUntil(() -> UserManager.getInstance().isLoggedIn(), () -> SingletonCache.get(UserLoginHelper.class)
                .requestUserInfo(App.getInstance(), "mkxq", token, UserLoginHelper.LoginType2.TYPE_LOGIN, false, null));
    }

    /** Diamonds for the signed-in user, as a paid recharge gives them, then the user loaded again until the app holds them. */
    public static void rechargedDiamonds(AppServer server, int count) {
        PaidBalances.diamonds(server, UserManager.getInstance().getUid(), count);
        sendUntil(() -> UserManager.getInstance().getUser().diamonds == count,
                () -> SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null));
    }

    /**
     * Sends a user info request, again after each answer, until the condition holds, at most 60 s:
     * the login helper drops a request while another is in flight, and a screen an earlier test
     * left (the mine tab, on a reading task done) may be reloading the user.
     */
    public static void sendUntil(BooleanSupplier condition, Runnable send) {
        waitFor(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            send.run();
            return false;
        });
    }

    /** A form POST to the server stand-in, as another device of the user would send it; answers the body. */
    public static String post(AppServer server, String path, String form) throws IOException {
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), form);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/" + path).post(body).build()).execute()) {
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

    /** Idles the main looper until the condition holds, at most 60 s; its clock stands still. */
    public static void waitFor(BooleanSupplier condition) {
        idle();
        waitFor(condition, TestSession::idle);
    }

    /** Runs the main looper's clock on (answers may be posted with a delay) until the condition holds, at most 60 s. */
    public static void waitOnClock(BooleanSupplier condition) {
        waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    /**
     * Until the condition holds, at most 60 s: lets the app's threads answer, then takes the looper's
     * step. The condition is asked once a step (some take what they look for, such as a started intent).
     */
    private static void waitFor(BooleanSupplier condition, Runnable step) {
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean(); ) {
            assertTrue("condition not met within 60 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            step.run();
        }
    }

    /** Whether a TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        return find(view, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text) && v.isShown()) != null;
    }

    /** Whether the view is shown with a size and lies wholly on the screen, where a person can tap it. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels;
    }

    /** A shown TextView whose text is the text. */
    public static Predicate<View> shownText(String text) {
        return v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText());
    }

    /** A shown view of the id. */
    public static Predicate<View> shownId(int id) {
        return v -> v.getId() == id && v.isShown();
    }

    /**
     * Taps the main screen's mine tab by its label (the quick-read tab may stand before it), then
     * drops what the start opened besides the main screen.
     */
    public static void openMineTab(android.app.Activity main) {
        tapText(main.findViewById(R.id.maintab_tabs), "我的");
        idle();
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened besides the main screen
        }
    }

    /** A person's tap on the text shown under root. */
    public static void tapText(View root, String text) {
        View view = find(root, shownText(text));
        assertNotNull("no " + text + " on screen", view);
        touch(view);
    }

    /** A person's tap lands on the view or on the nearest clickable view around it. */
    public static void touch(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The text lies wholly on the ground's shown part, in a colour other than the ground's (a colour or a shape's fill). */
    public static void assertStandsOn(TextView text, View ground) {
        Rect bar = new Rect(), under = new Rect();
        ground.getGlobalVisibleRect(bar);
        text.getGlobalVisibleRect(under);
        assertTrue(bar.contains(under));
        int color = ground.getBackground() instanceof GradientDrawable
                ? ((GradientDrawable) ground.getBackground()).getColor().getDefaultColor() : ((ColorDrawable) ground.getBackground()).getColor();
        assertNotEquals(color, text.getCurrentTextColor());
    }

    /** The bytes that the server stand-in gives for an image address of the app's hosts. */
    public static byte[] served(AppServer server, String url) throws IOException {
        try (InputStream in = new URL(server.url() + new URL(url).getPath()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The colour of the picture that the server gives for the image address, at its corner. */
    public static int servedColor(AppServer server, String url) throws IOException {
        byte[] png = served(server, url);
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(2, 2);
    }

    /**
     * Whether the view, drawn on its own, shows about the colour across its middle at the share of its
     * height down (lower than the middle clears a drawn picture's label).
     */
    public static boolean draws(View view, int color, float down) {
        if (view.getWidth() == 0) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int shown = drawn.getPixel(view.getWidth() / 2, (int) (view.getHeight() * down));
        return Math.abs(Color.red(color) - Color.red(shown)) + Math.abs(Color.green(color) - Color.green(shown))
                + Math.abs(Color.blue(color) - Color.blue(shown)) < 30;
    }

    /** The first view under root (root included, depth first) that the test accepts, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Predicate<View> test) {
        List<View> all = findAll(root, test);
        return all.isEmpty() ? null : (T) all.get(0);
    }

    /** The views under root (root included, depth first) that the test accepts; none is searched inside. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> findAll(View root, Predicate<View> test) {
        List<T> out = new ArrayList<>();
        if (test.test(root)) {
            out.add((T) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    /** The texts of the shown TextViews under root that the test accepts, depth first. */
    public static List<String> texts(View root, Predicate<View> test) {
        List<String> out = new ArrayList<>();
        for (View v : findAll(root, v -> v instanceof TextView && v.isShown() && test.test(v))) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        return out;
    }

    /** The texts of the shown TextViews of the id that the user scrolls through in the list, as first seen. */
    public static List<String> scrolledTexts(RecyclerView list, int id) {
        Set<String> out = new LinkedHashSet<>();
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            idle();
            out.addAll(texts(list, v -> v.getId() == id));
        }
        return new ArrayList<>(out);
    }
}
