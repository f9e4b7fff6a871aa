/*
 * Starts the app, then walks from the mine tab to its settings row and on to about us. Each screen
 * that opens is built from the intent the app recorded as started next, and its controller is kept
 * in started so that closeScreens destroys it after the test. The web screen must hold an attached
 * system WebView with a height that has loaded ABOUT_US_URL. The same URL is then fetched directly
 * through a client carrying ServerRedirect, and the response must be a 200 with the about page's
 * title.
 */
package com.welbeno.welsara.icartoon.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canokhttp.util.ServerRedirect;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.UrlConstants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** From the start, settings' "about us" opens the H5 page in WebActivity, and the page is served. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsAboutPageTest extends WithAppServer {

    /**
     * Controllers in the order they were started; teardown pauses, stops and destroys each of
     * them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Runs the work posted by the destroys, so that none of it reaches the next test.
        TestSession.idle();
    }

    @Test
    public void aboutUsPageIsLoadedAndServed() throws Exception {
        // From the start: the mine tab, its settings row, then about us.
        AppStart start = new AppStart(new File("target/screens/about-us"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "我的");
        AppStart.idle(1);
        root.findViewById(R.id.rl_setting).performClick();
        // getNextStartedActivity takes the intent recorded by the row's click; Robolectric does
        // not start it itself, so the test builds it.
        SettingActivity settings = start(SettingActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        settings.findViewById(R.id.niv_about_us).performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        WebActivity web = start(WebActivity.class, next);
        AppStart.idle(1);
        start.screenshot(web);
        // The X5 view on the screen hands the page on to Android's WebView inside it.
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0);
        assertTrue(webView.getSystemWebView().isAttachedToWindow());
        // The page has the room below the toolbar.
        assertTrue(webView.getHeight() > 0);
        // The shadow records the URL last passed to the system WebView's loadUrl.
        assertEquals(UrlConstants.ABOUT_US_URL, shadowOf(webView.getSystemWebView()).getLastLoadedUrl());
        // The page the web view asks for, through the app's host setting.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build();
        // try-with-resources closes the response and its body even when an assertion fails.
        try (Response page = http.newCall(new Request.Builder().url(UrlConstants.ABOUT_US_URL).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("<title>About us</title>"));
        }
    }

    /**
     * setup() runs create, start and resume; the controller is stored before any assertion can
     * fail, so teardown still destroys it.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }
}
