/*
 * Reaches a WebActivity the way a user would: from the launched main screen, through the mine tab
 * and the settings screen's about-us entry. It then hands the web view client a custom-scheme link
 * asking for a whole-comic purchase. Each screen is built with Robolectric from the intent the
 * previous one started, taken from the shadow application. The client must claim the link. The
 * test then waits for the expected toast and checks that no fragment tagged PurchaseViewDialog
 * remains.
 */
package com.welbeno.welsara.purchase;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Map;


/**
 * A web page's whole-book link opens the purchase dialog for a comic without the reader: the
 * dialog loads the comic, and as the server offers no whole-book sale for a comic without paid chapters,
 * says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WholeBookWebPurchaseTest extends WithAppServer {

    @Test
    public void wholeBookLinkOnAWebPageLoadsTheComicAndTellsTheSaleIsOver() throws Exception {
        // From the start: the mine tab, settings, about us, which is a web page.
        AppStart start = new AppStart(new File("target/screens/whole-book"));
        // The main activity returned here is the one whose decor view is searched for the tab
        // label.
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "\u6211\u7684");
        AppStart.idle(1);
        root.findViewById(R.id.rl_setting).performClick();
        // Under Robolectric a click only records the started intent, so the settings activity is
        // built from that intent by hand.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.niv_about_us).performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        AppStart.idle(1);

        // The page's link to buy the whole comic, as the web view hands it to the app.
        WebView page = ((com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0)).getSystemWebView();
        // A true return means the app's client handled the link itself instead of letting the page
        // navigate to it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("tapp://goto?page=wholecomic&comic_id=10001")));
        TestSession.waitFor(() -> "\u8be5\u6f2b\u753b\u5168\u672c\u8d2d\u4e70\u5df2\u5931\u6548".equals(ShadowToast.getTextOfLatestToast()));
        // Settles pending work before the screenshot and before the check that the dialog is gone.
        TestSession.idle();
        start.screenshot(web);
        assertNull(web.getSupportFragmentManager().findFragmentByTag("PurchaseViewDialog"));
    }

    /**
     * Builds a minimal request for the link: main frame, with a user gesture, GET, no redirect and
     * no headers, so the client sees it as a tap on the page.
     */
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
