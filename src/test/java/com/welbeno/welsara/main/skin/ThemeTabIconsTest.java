package com.welbeno.welsara.main.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.JsX5Interation;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.main.skin.strategy.HomeBtnTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The dress-up page, from the mine tab: a theme chosen there is taken as the theme in use by the
 * server, the page's bridge link has the app ask for it again, download its icon archive, check its
 * md5 and show its tab icons; a theme whose archive fails the md5 check leaves the icons as they are.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ThemeTabIconsTest extends WithAppServer {

    /** The unselected icons of 海蓝 (102) and 森绿 (103): their colours #1E6FD9 and #2E9E4F halfway to white. */
    private static final int LIGHT_BLUE = 0xFF8EB7EC, LIGHT_GREEN = 0xFF96CEA7;

    @Test
    public void chosenThemeShowsItsTabIconsAndABrokenArchiveKeepsThem() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "theme"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        int defaultColour = centreOfClassifyIcon(tabs);

        // The mine tab's dress-up row opens the theme store page.
        TestSession.tapText(tabs, "我的"); // by its label: the quick-read tab may stand before it
        AppStart.idle(2);
        TestSession.tapText(main.getWindow().getDecorView(), "\u4e2a\u6027\u88c5\u626e");
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        AppStart.idle(1);
        WebView page = ((com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0)).getSystemWebView();

        // 海蓝 (102): the page hears it is on, the tabs show its icons.
        choose(page, 102);
        TestSession.waitFor(() -> "javascript:onSkinThemeLoaded(1)".equals(shadowOf(page).getLastLoadedUrl()));
        TestSession.waitFor(() -> centreOfClassifyIcon(tabs) == LIGHT_BLUE);
        tabs.getTabAt(0).select();
        TestSession.idle();
        start.screenshot(main);

        // 森绿 (103), then 落日 (104), whose archive fails the md5 check: the page hears so and the icons stay green.
        choose(page, 103);
        TestSession.waitFor(() -> centreOfClassifyIcon(tabs) == LIGHT_GREEN);
        start.screenshot(main);
        choose(page, 104);
        TestSession.waitFor(() -> "javascript:onSkinThemeLoaded(0)".equals(shadowOf(page).getLastLoadedUrl()));
        TestSession.idle();
        assertEquals(LIGHT_GREEN, centreOfClassifyIcon(tabs));
        assertTrue(defaultColour != LIGHT_BLUE && defaultColour != LIGHT_GREEN);
    }

    /** What the page's 使用 button does: tells the server the choice with the app's uid and udid, then follows the bridge link. */
    private void choose(WebView page, int themeId) throws Exception {
        JSONObject info = JSON.parseObject(((JsX5Interation) shadowOf(page).getJavascriptInterface("application")).getInfo());
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/themeapi/v1/icon/set_using_theme?id="
                + themeId + "&uid=" + info.getString("uid") + "&udid=" + info.getString("udid")).build()).execute()) {
            assertEquals(200, answer.code());
        }
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                request("tisamanapp://app?action=skinthemerefresh&callback=onSkinThemeLoaded")));
    }

    /** The colour at the centre of the classify tab's icon as drawn. */
    private static int centreOfClassifyIcon(TabLayout tabs) {
        Drawable icon = ((HomeBtnTabView) tabs.getTabAt(1).getCustomView()).getImageView().getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
