/*
 * Starts the main screen behind the sign check, has one account send a horn message through
 * HornShowTest.send and signs in a second account. It then pauses and resumes main so the message
 * toast appears, opens the message panel through the toast's last link, sends a reply from the
 * 评论Ta dialog, and taps the reply toast's action. It checks that the WebActivity it builds loaded
 * the message's detail URL and that the same page, fetched over OkHttp, contains both texts. The
 * fields main and web are set during the test and read by the helpers and by closeScreens.
 */
package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.canyinghao.canokhttp.util.ServerRedirect;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import config.UrlConstants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A reply sent from the horn message panel's 评论Ta shows where the app lists a message's replies:
 * the message's detail page, opened from the reply toast's 查看详情.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HornDetailRepliesTest extends WithAppServer {

    /**
     * Read by replyDialog and closeScreens; it stays null if the test fails before the main screen
     * starts, and closeScreens then skips it.
     */
    private Activity main;
    /**
     * Null unless the detail page was built, so closeScreens runs its lifecycle down only then.
     */
    private ActivityController<WebActivity> web;

    @Test
    public void aReplyFromThePanelShowsOnTheMessagesDetailPage() throws Exception {
        // Screenshots go under the screens.dir system property, or target/screens when it is
        // unset.
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "horn-detail"));
        UserManager.getInstance().loadUserConfig();
        main = start.beginBehindSignCheck(start.launch(6), 8);
        // The test goes on only once AppConstants.hornMessageInterval has become positive.
        TestSession.waitFor(() -> AppConstants.hornMessageInterval > 0);
        DetailMsg sent = HornShowTest.send("13700000362", "Moon Garden chapter one has the best ending");
        // The reader signs in only after the message is out, so the reply comes from another
        // account than the sender's.
        TestSession.loginByPhone(server, "13700000363");

        // Back on the main screen the message shows; its link opens the panel (clicked, as it is wider than the screen).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestSession.waitFor(() -> HornShowTest.toastShowing(sent.getMessage()) != null);
        TextView line = HornShowTest.toastShowing(sent.getMessage()).findViewById(R.id.tv_content);
        // The panel link is the last of the two clickable spans, so the wait is for both to be
        // present.
        TestSession.waitFor(() -> ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class).length == 2);
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        // The span is clicked in code instead of tapped, because the line is wider than the
        // screen.
        links[links.length - 1].onClick(line);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HornMessageDialog && ShadowDialog.getLatestDialog().isShowing());
        HornMessageDialog panel = (HornMessageDialog) ShadowDialog.getLatestDialog();
        AppStart.idle(1);
        start.screenshot(main, panel);

        // 评论Ta: the reply is sent and the panel closes.
        TestSession.touch(panel.findViewById(R.id.tvComment));
        TestSession.waitFor(() -> replyDialog() != null);
        AlertDialog reply = replyDialog();
        ((EditText) TestSession.find(reply.getWindow().getDecorView(), v -> v instanceof EditText)).setText("That ending made me cry");
        Finger.tap(reply.getButton(AlertDialog.BUTTON_POSITIVE));
        // Both must hold: the reply dialog is gone and the panel has closed.
        TestSession.waitFor(() -> replyDialog() == null && !panel.isShowing());

        // The reply toast's 查看详情 opens the message's detail page, which lists the reply.
        String replied = App.getInstance().getString(R.string.horn_reply_suc);
        TestSession.waitFor(() -> toastShowing(replied) != null);
        Finger.tap(toastShowing(replied).findViewById(R.id.tv_action));
        // The activity is built from the intent the app started for WebActivity; setup runs it
        // through create, start and resume.
        web = Robolectric.buildActivity(WebActivity.class, AccountScreens.started(WebActivity.class)).setup();
        AppStart.idle(1);
        start.screenshot(web.get());
        String url = String.format(UrlConstants.HORN_DETAIL_URL, sent.getId());
        // The page's web view is the first child of rootView; its platform WebView's shadow
        // records the last URL it was asked to load.
        com.tencent.smtt.sdk.WebView view = (com.tencent.smtt.sdk.WebView) ((ViewGroup) web.get().findViewById(R.id.rootView)).getChildAt(0);
        assertEquals(url, shadowOf(view.getSystemWebView()).getLastLoadedUrl());
        // The shadowed WebView renders nothing, so the HTML is fetched again here with
        // ServerRedirect as interceptor; try-with-resources closes the response.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build();
        try (Response page = http.newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            assertTrue(html, html.contains("Moon Garden chapter one has the best ending"));
            // The reply is expected after a full-width colon.
            assertTrue(html, html.contains("：That ending made me cry"));
        }
    }

    /** The shown 评论Ta dialog, or null. */
    private AlertDialog replyDialog() {
        // Only a ReplyCommentDialogFragment whose dialog exists and is showing counts, and the
        // first one found is returned; the cast assumes main is a FragmentActivity.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ReplyCommentDialogFragment && ((ReplyCommentDialogFragment) f).getDialog() != null
                    && ((ReplyCommentDialogFragment) f).getDialog().isShowing()) {
                return (AlertDialog) ((ReplyCommentDialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** The toast window over the screen showing the text, or null. */
    @SuppressWarnings("unchecked")
    private static View toastShowing(String text) {
        try {
            // WindowManagerGlobal is not public API, so its instance and its mViews list of window
            // root views are reached by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied before iterating, so windows added or removed in the meantime do
            // not disturb the loop.
            for (View root : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
                // Only a root holding tv_action and showing the text matches; the first such root
                // is returned.
                if (root.findViewById(R.id.tv_action) != null && TestSession.shows(root, text)) {
                    return root;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so the helper can be called inside the
            // waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeScreens() {
        if (web != null) {
            // The web activity goes through pause, stop and destroy in that order.
            web.pause().stop().destroy();
        }
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
