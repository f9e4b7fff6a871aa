package com.welbeno.welsara.icartoon.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Quick read from the start: the config turns its tab on, and the tab opens the feed of the server's comics, with
 * the reader's like; its like and collect taps reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class QuickReadStartTest extends WithAppServer {

    @Test
    public void quickReadTabOpensTheFeedOfTheMostPopularComics() throws Exception {
        AppStart start = new AppStart(new File("target/screens/quick-read"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        View tabs = main.findViewById(R.id.maintab_tabs);
        // The config that the app loads turns the quick-read tab on.
        TestSession.waitOnClock(() -> TestSession.shows(tabs, main.getString(R.string.m_nav_quick_read)));
        // The reader liked the first comic of the feed before (on another device, as the app sends it).
        TestSession.post(server, "api/v1/comics/set_like", "comic_id=10001&is_like=true&uid=" + UserManager.getInstance().getUid());
        TestSession.tapText(tabs, main.getString(R.string.m_nav_quick_read));
        AccountScreens screens = new AccountScreens();
        QuickReadActivity quick = screens.follow(QuickReadActivity.class);
        View page = quick.getWindow().getDecorView();
        // The feed opens on the most popular comic, at its first chapter (nothing read yet), its pages loaded.
        TestSession.waitOnClock(() -> shown(page) != null && shown(page).getCurrentChapterItem() != null);
        assertEquals("Sky Harbor", shown(page).getComicName());
        assertEquals("1000101", shown(page).getCurrentChapterItem().chapter_topic_id);
        // Its like shows.
        ImageView like = shown(page).findViewById(R.id.imgLike);
        Drawable.ConstantState liked = quick.getDrawable(R.mipmap.icon_quick_read_liked).getConstantState();
        TestSession.waitOnClock(() -> like.getDrawable() != null && liked.equals(like.getDrawable().getConstantState()));
        // Tapping like withdraws it at the server, tapping it again likes the comic again.
        String uid = "comic_id=10001&uid=" + UserManager.getInstance().getUid();
        assertTrue(TestSession.onScreen(like));
        like.performClick();
        TestSession.waitOnClock(() -> like.isEnabled() && !liked.equals(like.getDrawable().getConstantState()));
        assertTrue(TestSession.post(server, "api/v1/comics/get_like", uid).contains("\"is_like\":false"));
        like.performClick();
        TestSession.waitOnClock(() -> like.isEnabled() && liked.equals(like.getDrawable().getConstantState()));
        assertTrue(TestSession.post(server, "api/v1/comics/get_like", uid).contains("\"is_like\":true"));
        // Tapping collect puts the comic on the user's shelf at the server.
        TextView collect = shown(page).findViewById(R.id.tvCollect);
        assertTrue(TestSession.onScreen(collect));
        collect.performClick();
        TestSession.waitOnClock(() -> quick.getString(R.string.msg_collected).contentEquals(collect.getText()));
        assertTrue(TestSession.post(server, "api/v1/comics/get_collect_record", uid).contains("\"comic_id\":\"10001\""));
        AppStart.idle(2);
        start.screenshot(quick);
        screens.closeAll();
    }

    private static QuickReadView shown(View page) {
        return TestSession.find(page, v -> v instanceof QuickReadView && v.isShown());
    }
}
