package com.welbeno.welsara.icartoon.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.canyinghao.canokhttp.util.ServerRedirect;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.icartoon.ui.WebActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import config.UrlConstants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Settings' "about us" opens the H5 page in WebActivity, and the page is served. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutPageTest {

    private static AppServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutUsPageIsLoadedAndServed() throws Exception {
        TestSession.startAsVisitor();
        SettingActivity settings = start(SettingActivity.class, new Intent(App.getInstance(), SettingActivity.class));
        settings.findViewById(R.id.niv_about_us).performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        WebActivity web = start(WebActivity.class, next);
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0);
        assertEquals(UrlConstants.ABOUT_US_URL, shadowOf(webView.getSystemWebView()).getLastLoadedUrl());
        // The page the web view asks for, through the app's host setting.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build();
        try (Response page = http.newCall(new Request.Builder().url(UrlConstants.ABOUT_US_URL).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("<title>About us</title>"));
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }
}
