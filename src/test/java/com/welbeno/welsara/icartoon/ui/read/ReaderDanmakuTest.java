/*
 * Opens the reader straight on comic 10003 at chapter 1000302 as a signed-in user, waits for its
 * read bean, then calls sendDanmu directly. Whitespace-only text yields the toast "Empty
 * danmaku."; real text appears among the page list's views. After each test closeReader destroys
 * the activity, idles and restores a visitor session.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Intent;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reader refuses an empty danmaku and plays a sent one on its page (the send bar's path is ReaderDanmakuBarTest's). */
@RunWith(RobolectricTestRunner.class)
public class ReaderDanmakuTest extends WithAppServer {

    /**
     * Each test must assign this before anything can fail, as closeReader uses it without a null
     * check.
     */
    private ActivityController<ReadActivity> reader;

    @After
    public void closeReader() {
        reader.pause().stop().destroy();
        TestSession.idle();
        // Signed-in state outlives the test, so it is reset to a visitor here.
        TestSession.startAsVisitor();
    }

    @Test
    public void emptyDanmakuIsRefused() throws Exception {
        // Each test signs in with its own phone number.
        TestSession.loginByPhone(server, "13900000021");
        Intent intent = new Intent(App.getInstance(), ReadActivity.class);
        intent.putExtra("intent_id", "10003");
        intent.putExtra("intent_chapter_top_id", "1000302");
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = reader.get();
        TestSession.waitFor(() -> activity.getCurrentReadBean() != null);
        // Two spaces count as empty, so the send is refused.
        activity.sendDanmu("  ", 0.2f, 0.2f);
        TestSession.waitFor(() -> "Empty danmaku.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sentDanmakuPlaysOnItsPageAtOnce() throws Exception {
        TestSession.loginByPhone(server, "13900000022");
        Intent intent = new Intent(App.getInstance(), ReadActivity.class);
        intent.putExtra("intent_id", "10003");
        intent.putExtra("intent_chapter_top_id", "1000302");
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity activity = reader.get();
        TestSession.waitFor(() -> activity.getCurrentReadBean() != null);
        activity.sendDanmu("First to say", 0.2f, 0.2f);
        // The line plays on the page it was sent on, without the chapter being opened again.
        View pages = activity.findViewById(R.id.can_content_view);
        TestSession.waitOnClock(() -> TestSession.shows(pages, "First to say"));
    }
}
