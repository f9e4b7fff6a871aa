/*
 * Drives the comic detail screen under Robolectric, waits on its asynchronously loaded views, and
 * checks texts, layout, dialogs, the chapter sheet, the comment entry, a configuration change and
 * an unknown comic. Most tests start as a visitor and open the screen through
 * AccountScreens.openDetail. The rotation test instead launches through
 * ComicUtils.startComicDetail and builds the activity from the intent that call started. The
 * unknown-comic test builds it from its own intent after setting up the app directly. Tests with
 * native graphics and a fixed 411x891dp screen measure real sizes and save screenshots under
 * target/screens.
 */
package com.welbeno.welsara.newdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.detail.dialog.ComicChapterBottomSheet;
import com.welbeno.welsara.dialog.GuestCollectLoginDialog;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;


/** The comic detail screen, opened as ComicUtils.startComicDetail opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest extends WithAppServer {

    /**
     * Native graphics and the fixed screen size make the widths, positions and background colour
     * measured below meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void detailShowsComicNameAndChaptersWithNoFillerWords() throws Exception {
        TestSession.startAsVisitor();
        ComicDetailActivity activity = new AccountScreens().openDetail("10001");
        View root = activity.getWindow().getDecorView();
        ComicDirectoryView chapters = activity.findViewById(R.id.comicDirectoryView);
        // Once the fans entry is there, every part of the detail has been filled: none with filler words.
        TestSession.waitFor(() -> activity.findViewById(R.id.fans_rank_item_layout) != null);
        // The predicate accepts every view, so this one list holds all shown texts for the checks
        // that follow.
        List<String> shown = TestSession.texts(root, v -> true);
        assertTrue(shown.toString(), shown.contains("Sky Harbor") && shown.contains(activity.getString(R.string.fans_rank_title)));
        // These are the Chinese words for "button" and "text". Neither may appear as a whole shown
        // text.
        assertTrue(shown.toString(), !shown.contains("按钮") && !shown.contains("文字"));
        // The directory lists the comic's chapters, dated by the day each came out: a week apart, the newest in the past week.
        assertEquals(3, chapters.getDataSize());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        LocalDate today = LocalDate.now();
        // Tries each offset d from 0 to 6 and passes if, for some d, both the day d days ago and
        // the day 7 days before that are shown. For example, d=2 needs today-2 and today-9. This
        // lets the week-apart dates fall anywhere in the past week.
        assertTrue(shown.toString(), IntStream.range(0, 7).anyMatch(d -> shown.contains(today.minusDays(d).format(day)) && shown.contains(today.minusDays(d + 7).format(day))));
        // The score stars sit whole inside the screen.
        View stars = activity.findViewById(R.id.ratingBar);
        int[] at = new int[2];
        stars.getLocationInWindow(at);
        // at[0] is the bar's left edge in window coordinates. Adding its width gives the right
        // edge, which may not pass the decor view's width.
        assertTrue(stars.isShown() && stars.getWidth() > 0 && at[0] + stars.getWidth() <= root.getWidth());
        AppStart screens = new AppStart(new File("target/screens/detail/10001"));
        screens.screenshot(activity);
        // Scrolled to its end, the 粉丝榜 row's reward count stands on the white of the rows around it, not on the cover.
        View scroll = activity.findViewById(R.id.nested_scroll_view);
        // At most 20 drags, stopping once the view can no longer scroll down, so the loop ends
        // whatever the content length.
        for (int i = 0; i < 20 && scroll.canScrollVertically(1); i++) {
            Finger.drag(root, scroll, -400);
        }
        View fans = activity.findViewById(R.id.fans_rank_item_layout);
        TestSession.assertStandsOn(activity.findViewById(R.id.tvRewardNum), fans);
        // The cast requires the row background to be a plain ColorDrawable; any other drawable
        // fails here with ClassCastException.
        assertEquals(Color.WHITE, ((ColorDrawable) fans.getBackground()).getColor());
        screens.screenshot(activity);
    }

    /** A visitor's first comic put on the shelf from the detail: the card that follows asks them to log in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void visitorsFirstCollectAsksThemToLogIn() throws Exception {
        TestSession.startAsVisitor();
        ComicDetailActivity activity = new AccountScreens().openDetail("10002");
        View collect = activity.findViewById(R.id.tv_collect);
        // The collect button must be visible before it is clicked.
        assertTrue(TestSession.onScreen(collect));
        collect.performClick();
        // Only a showing GuestCollectLoginDialog as the most recent dialog ends the wait.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuestCollectLoginDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        View login = card.findViewById(R.id.btLogin);
        assertTrue(TestSession.onScreen(login));
        // 收藏成功 reads "collected successfully": the card confirms the shelf add while asking for
        // login.
        assertTrue(TestSession.shows(card.getWindow().getDecorView(), "收藏成功"));
        login.performClick();
        // The login dialog is looked up by its tag on the detail's fragment manager. The card must
        // be gone by then.
        TestSession.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment") != null);
        assertFalse(card.isShowing());
    }

    /** The chapter sheet opens collapsed; dragged up, its 正序/倒序 toggle shows and turns the list to newest first. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void chapterSheetDraggedUpTurnsItsOrder() throws Exception {
        TestSession.startAsVisitor();
        ComicDetailActivity activity = new AccountScreens().openDetail("10001");
        Finger.tap(activity.findViewById(R.id.layout_item_chapter));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ComicChapterBottomSheet);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View window = sheet.getWindow().getDecorView();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        TextView order = sheet.findViewById(R.id.tv_item_right);
        // Three rows means the comic's three chapters are bound.
        TestSession.waitFor(() -> list.getChildCount() == 3);
        assertFalse(TestSession.onScreen(order));
        // Drags up by a third of the sheet window's height to expand the sheet.
        Finger.drag(window, list, -window.getHeight() / 3f);
        // Keeps only texts starting with 第, as chapter titles do (第1话 is "episode 1"), so other
        // labels in the list are left out.
        List<String> chapters = TestSession.texts(list, v -> ((TextView) v).getText().toString().startsWith("第"));
        assertEquals(Arrays.asList("第1话 Low Tide", "第2话 Crosswind", "第3话 Harbor Lights"), chapters);
        // 正序 is ascending order. After the tap the toggle reads 倒序, descending.
        assertEquals("正序", order.getText().toString());
        Finger.tap(order);
        // Reversing the captured titles gives the expected newest-first list, starting with 第3话.
        Collections.reverse(chapters);
        assertEquals(chapters, TestSession.texts(list, v -> ((TextView) v).getText().toString().startsWith("第")));
        assertEquals("倒序", order.getText().toString());
        // The order choice is stored per comic id, so it is read back for "10001".
        assertFalse(SetConfigBean.isAscChapter("10001"));
        new AppStart(new File("target/screens/detail")).screenshot(activity, sheet);
    }

    @Test
    public void discussionBlockCountsTheComicsCommentsAndOpensThem() {
        TestSession.startAsVisitor();
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity activity = screens.openDetail("10001");
        // The comic has two comments: the block invites to join (its 980 readers), not to be the first.
        TextView block = activity.findViewById(R.id.tv_go_to_all_comment);
        // contentEquals compares the formatted invitation with the TextView's CharSequence without
        // turning it into a String.
        TestSession.waitFor(() -> activity.getString(R.string.comment_join_num, "980").contentEquals(block.getText()));
        TestSession.touch(activity.findViewById(R.id.item_comment_root_layout));
        // The started CommentActivity intent, read back through AccountScreens, must carry the
        // comic id as intent_id.
        assertEquals("10001", AccountScreens.started(CommentActivity.class).getStringExtra("intent_id"));
        screens.closeAll();
    }

    /** Turned to landscape, the screen is built again from its saved state: it holds one detail, not the old one beside a new one. */
    @Test
    public void turnedToLandscapeTheDetailStaysOne() {
        TestSession.startAsVisitor();
        // The first argument is null and the app is the context; the resulting intent feeds the
        // activity built below.
        ComicUtils.startComicDetail(null, App.getInstance(), "10001", "");
        ActivityController<ComicDetailActivity> page = Robolectric.buildActivity(ComicDetailActivity.class,
                AccountScreens.started(ComicDetailActivity.class)).setup();
        TestSession.waitOnClock(() -> ((ComicDirectoryView) page.get().findViewById(R.id.comicDirectoryView)).getDataSize() > 0);
        // "+land" adds landscape to the current qualifiers. configurationChange then recreates the
        // activity, so page.get() returns the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        ComicDetailActivity turned = page.get();
        TestSession.waitOnClock(() -> ((ComicDirectoryView) turned.findViewById(R.id.comicDirectoryView)).getDataSize() > 0);
        // Exactly one ComicDetailFragment may exist after recreation.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ComicDetailFragment).count());
        page.pause().stop().destroy();
        // Runs the main-looper tasks queued by the destroy before the test ends.
        TestSession.idle();
    }

    @Test
    public void comicTheServerDoesNotKnowSaysSoAndListsNoChapters() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Marking the agreement seen lets initIfAgreed set the app up without the visitor helper
        // the other tests use.
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        Intent intent = new Intent(app, ComicDetailActivity.class);
        // The server knows no comic with this id.
        intent.putExtra("intent_id", "99999");
        ComicDetailActivity activity = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        String noComic = activity.getString(R.string.comic_no_exist);
        TestSession.waitOnClock(() -> noComic.equals(ShadowToast.getTextOfLatestToast()));
        // After the toast appears, runs the looper 100 ms more so a later toast would replace it.
        // The next line checks that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(noComic, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ComicDirectoryView) activity.findViewById(R.id.comicDirectoryView)).getDataSize());
        // No detail arrives, so the loading view stays shown.
        assertTrue(activity.findViewById(R.id.progressLoadingView).isShown());
    }
}
