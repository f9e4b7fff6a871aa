package com.welbeno.welsara.icartoon.ui.read;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.detail.dialog.ComicChapterBottomSheet;
import com.welbeno.welsara.dialog.GuestCollectLoginDialog;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.danmu.BaseReadHFAdapter;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.purchase.intercept.PurchaseView;
import com.welbeno.welsara.share.ShareBottomSheet;
import com.welbeno.welsara.share.bean.ShareComicParams;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;


/** The reader, opened for a comic and chapter as ComicNavigator opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadActivityTest extends WithAppServer {

    private static ActivityController<ReadActivity> reader;

    @Before
    public void startApp() {
        App app = App.getInstance();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
    }

    @Test
    public void readerShowsThePagesOfTheChapterAndRecordsTheRead() {
        ReadActivity activity = open(idIntent("10001", "1000102"));
        // The second chapter's three pages are in the list, and the first of them is shown.
        assertEquals("1000102", activity.getCurrentChapterTopicId());
        TextView page = activity.findViewById(R.id.tv_page);
        assertEquals("1/3", String.valueOf(page.getText()));
        // The first page shows the chapter's page image from the top of the screen, at the
        // screen's width and the image's proportions.
        View image = pageImage(activity, 0);
        waitOnClock(() -> Math.abs(image.getHeight() * 360 - image.getWidth() * 480) <= 480);
        assertTrue(((android.widget.ImageView) image).getDrawable() instanceof BitmapDrawable);
        assertTrue(image.isShown());
        int[] at = new int[2];
        image.getLocationInWindow(at);
        assertEquals(activity.getWindow().getDecorView().getWidth(), image.getWidth());
        assertTrue(at[1] < activity.getWindow().getDecorView().getHeight() / 4);
        try {
            new AppStart(new File("target/screens/reader")).screenshot(activity);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Reading it is kept in the read history.
        waitOnClock(() -> CollectionSync.getHistory("10001") != null);
        ComicHistory history = CollectionSync.getHistory("10001");
        assertEquals("1000102", history.read_chapter_id);
    }

    @Test
    public void pullingPastTheEndsAddsNeighbourChaptersUpToTheFirstAndLast() throws Exception {
        // Chapter 1 is the first: pulling down before it adds nothing.
        ReadActivity activity = open(idIntent("10005", "1000501"));
        activity.onRefresh();
        AppStart.idle(1);
        assertEquals(Arrays.asList("1000501"), chapters(activity));
        // Pulling up past the end appends chapter 2, then 3; after the last one nothing more.
        activity.loadNextPage();
        waitOnClock(() -> chapters(activity).size() == 2);
        activity.loadNextPage();
        waitOnClock(() -> chapters(activity).size() == 3);
        activity.loadNextPage();
        AppStart.idle(1);
        assertEquals(Arrays.asList("1000501", "1000502", "1000503"), chapters(activity));
    }

    @Test
    public void closedPromptOfAPricedNextChapterStaysClosedWhenThePagesAreBuiltAgain() throws Exception {
        // Chapter 2 of comic 10002 is priced: pulling up past chapter 1 asks a signed-in user to
        // pay for it.
        TestSession.loginByPhone(server, "13700000731");
        ReadActivity activity = open(idIntent("10002", "1000201"));
        activity.loadNextPage();
        Dialog prompt = shownDialog(d -> d.findViewById(R.id.purchaseView) instanceof PurchaseView);
        // The user closes the prompt and reads on; purify turns valid and the pages are built
        // again: chapter 1 is read still, and the prompt does not come back.
        prompt.cancel();
        AppStart.idle(1);
        EventBus.getDefault().post(new Intent("ACTION_PURIFY_VALID"));
        AppStart.idle(2);
        assertEquals("1000201", activity.getCurrentChapterTopicId());
        assertEquals(Arrays.asList("1000201"), chapters(activity));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.purchaseView) instanceof PurchaseView));
        // The sandbox keeps the signed-in user: the tests after this one begin as a visitor.
        TestSession.startAsVisitor();
    }

    @Test
    public void chapterTheServerCannotServeShowsNoPages() throws Exception {
        // A comic handed over with a chapter the server no longer has.
        ComicBean comic = new ComicBean();
        comic.comic_id = "10002";
        comic.comic_name = "Paper Moon Cafe";
        ChapterListItemBean gone = new ChapterListItemBean();
        gone.chapter_topic_id = "1000299";
        gone.chapter_name = "Chapter 99";
        gone.start_num = 1;
        gone.end_num = 3;
        comic.comic_chapter = new ArrayList<>();
        comic.comic_chapter.add(gone);
        Intent intent = idIntent("10002", "1000299");
        intent.putExtra("intent_bean", comic);
        ReadActivity activity = start(intent);
        AppStart.idle(4);
        assertNull(activity.getCurrentReadBean());
        assertTrue(chapters(activity).isEmpty());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.fl_progress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapOnThePageBringsBackTheMenuWhoseCollectAndDirectoryWork() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-directory"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        ComicNavigator.startChapterRead(main, "10001", "1000101");
        reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup();
        ReadActivity activity = reader.get();
        waitOnClock(() -> "1000101".equals(activity.getCurrentChapterTopicId()));
        // The menu hides after loading; a tap on the page shows it again.
        ReadController controller = activity.getReadController();
        waitOnClock(() -> !controller.isMenuVisible());
        closeTaskDone();
        Finger.tap(activity.findViewById(R.id.can_content_view));
        waitOnClock(controller::isMenuVisible);
        // Its 收藏 collects the comic on the server, and the menu shows it collected (no 收藏), also
        // once the saved collection has the state asked again.
        View collect = activity.findViewById(R.id.fr_collect);
        start.screenshot(activity);
        tapMenu(activity, collect);
        waitOnClock(() -> serverCollects("10001"));
        waitOnClock(() -> controller.isCollect() && !collect.isShown());
        // The guest's 收藏成功 prompt (its login offer) is closed by back, as a person would before going on.
        shownDialog(d -> d instanceof GuestCollectLoginDialog).onBackPressed();
        AppStart.idle(2);
        assertTrue(controller.isCollect() && activity.getComicBean().isCollected);
        assertFalse(collect.isShown());
        start.screenshot(activity);
        // Its 详情 opens the comic's detail page.
        tapMenu(activity, activity.findViewById(R.id.iv_detail));
        assertEquals("10001", shadowOf(activity).getNextStartedActivity().getStringExtra("intent_id"));
        // The menu's 目录, tapped over the danmaku bar, opens the chapter sheet; the chapter picked
        // there replaces the pages shown.
        tapMenu(activity, activity.findViewById(R.id.tv_directory));
        Dialog sheet = shownDialog(d -> d instanceof ComicChapterBottomSheet);
        waitOnClock(() -> TestSession.shows(sheet.getWindow().getDecorView(), "Harbor Lights"));
        start.screenshot(activity, sheet);
        closeTaskDone();
        TestSession.touch(TestSession.find(sheet.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && String.valueOf(((TextView) v).getText()).contains("Harbor Lights")));
        waitOnClock(() -> "1000103".equals(activity.getCurrentChapterTopicId()));
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("1000103"), chapters(activity));
        assertEquals("1/3", String.valueOf(((TextView) activity.findViewById(R.id.tv_page)).getText()));
        start.screenshot(activity);
    }

    @Test
    public void lastChapterEndOffersTheNextComicAndRelatedOnesAndItsBackTakesATap() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-end"));
        ReadActivity activity = atLastChapterEnd(start.beginBehindSignCheck(start.launch(6), 8));
        // It offers the next comic (one related to it) by name and cover, and the comics related to this one.
        View end = activity.findViewById(R.id.read_chapter_footer);
        View next = end.findViewById(R.id.readNextComicView);
        waitOnClock(() -> TestSession.shows(next, "The Last Courier") && TestSession.shows(end, "Dragon Ledger")
                && ((android.widget.ImageView) next.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        start.screenshot(activity);
        // One of those opens its detail.
        Finger.tap(TestSession.find(end.findViewById(R.id.comicRecommendView), TestSession.shownText("Dragon Ledger")));
        assertEquals("10005", shadowOf(activity).getNextStartedActivity().getStringExtra("intent_id"));
        // The row's 返回, above the danmaku bar, takes the finger and leaves the reader.
        Finger.tap(activity.findViewById(R.id.tv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOfTheEndRowAndOfTheMenuOpensTheSheetForTheComicRead() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-share"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        ReadActivity activity = atLastChapterEnd(main);
        // The end row's 分享 opens the share sheet for Sky Harbor over the reader.
        Finger.tap(activity.findViewById(R.id.tv_read_share));
        ShareBottomSheet sheet = shownDialog(d -> d instanceof ShareBottomSheet);
        ShareComicParams params = ReflectionHelpers.getField(sheet, "shareParams");
        assertEquals("10001", params.getComicId());
        assertEquals("Sky Harbor", params.getComicName());
        start.screenshot(activity, sheet);
        // Its 复制链接, once the link is made (with the cover loaded), copies Sky Harbor's link.
        waitOnClock(() -> !TextUtils.isEmpty(activity.readShareView.getShareBean().URL));
        Finger.tap(TestSession.find(sheet.getWindow().getDecorView(), TestSession.shownText(activity.getString(R.string.ism_share_copy))));
        assertFalse(sheet.isShowing());
        AccountScreens.waitForToast(activity.getString(R.string.share_copy_success));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(link, link.contains("cid=10001"));
        // Dragged back until the last page shows whole, a tap on it brings the menu, whose 分享 opens
        // the sheet again; its 取消 closes it and leaves the reader at 第3话.
        View pages = activity.findViewById(R.id.can_content_view);
        waitOnClock(() -> {
            closeTaskDone();
            if (TestSession.onScreen(pageImage(activity, 2))) {
                return true;
            }
            Finger.drag(pages.getRootView(), pages, 150);
            return false;
        });
        tapMenu(activity, activity.getReadController().findViewById(R.id.iv_share));
        ShareBottomSheet again = shownDialog(d -> d instanceof ShareBottomSheet);
        start.screenshot(activity, again);
        Finger.tap(again.findViewById(R.id.tv_cancle));
        assertFalse(again.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("1000103", activity.getCurrentChapterTopicId());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The reader opened from the main screen at Sky Harbor's last chapter (第3话), dragged up past the
     * menu until the chapter's end row shows whole and the pages can go no further (a page that
     * grows when its image comes could leave the row under the danmaku bar).
     */
    private static ReadActivity atLastChapterEnd(Activity main) {
        ComicNavigator.startChapterRead(main, "10001", "1000103");
        reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup();
        ReadActivity activity = reader.get();
        waitOnClock(() -> "1000103".equals(activity.getCurrentChapterTopicId()));
        View pages = activity.findViewById(R.id.can_content_view);
        waitOnClock(() -> {
            closeTaskDone();
            View back = activity.findViewById(R.id.tv_back);
            if (back == null || !TestSession.onScreen(back) || pages.canScrollVertically(1)) {
                Finger.drag(pages.getRootView(), pages, -600);
                return false;
            }
            return !activity.getReadController().isMenuVisible();
        });
        return activity;
    }

    /**
     * Closes the reading task's 任务完成 dialog by its 知道了 where it shows, as a person would
     * before going on: the reader asks for the task six seconds (of real time) in, so it comes
     * wherever the test then stands, and holds back the dialogs asked for after it.
     */
    public static void closeTaskDone() {
        for (Dialog task : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            View gotIt = task instanceof TaskUpDialog && task.isShowing()
                    ? TestSession.find(task.getWindow().getDecorView(), TestSession.shownText(task.getContext().getString(R.string.btn_got_it))) : null;
            if (gotIt != null && TestSession.onScreen(gotIt)) {
                Finger.tap(gotIt);
            }
        }
    }

    /**
     * The shown dialog that the test means, told by its type or words, waited for on the clock until
     * laid out; the reading task's dialog is closed whenever it comes meanwhile.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shownDialog(Predicate<Dialog> meant) {
        Dialog[] shown = new Dialog[1];
        waitOnClock(() -> {
            closeTaskDone();
            shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.getWindow().getDecorView().getHeight() > 0 && meant.test(d)).reduce((a, b) -> b).orElse(null);
            return shown[0] != null;
        });
        return (T) shown[0];
    }

    /**
     * Taps a view of the menu past the task's dialog; where the menu hid (the pages are built again
     * once the task's coins are in), a tap on the page brings it back first.
     */
    private static void tapMenu(ReadActivity activity, View view) {
        closeTaskDone();
        if (!TestSession.onScreen(view)) {
            waitOnClock(() -> !activity.getReadController().isMenuVisible());
            Finger.tap(activity.findViewById(R.id.can_content_view));
            waitOnClock(() -> TestSession.onScreen(view));
        }
        Finger.tap(view);
    }

    /** Closes the reader, so that it observes nothing in the tests after this one. */
    @After
    public void closeReader() {
        if (reader != null) {
            reader.pause().stop().destroy();
            reader = null;
        }
    }

    private static ReadActivity start(Intent intent) {
        reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        return reader.get();
    }

    private static Intent idIntent(String comicId, String chapterTopicId) {
        Intent intent = new Intent(App.getInstance(), ReadActivity.class);
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_chapter_top_id", chapterTopicId);
        return intent;
    }

    private static ReadActivity open(Intent intent) {
        ReadActivity activity = start(intent);
        waitOnClock(() -> activity.getCurrentReadBean() != null);
        return activity;
    }

    /** The image view of the page row at the given adapter position. */
    private static View pageImage(ReadActivity activity, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.can_content_view);
        waitOnClock(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    private static BaseReadHFAdapter adapter(ReadActivity activity) {
        return (BaseReadHFAdapter) ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.can_content_view)).getAdapter();
    }

    /** The chapters whose pages are in the reader's list, in order. */
    private static List<String> chapters(ReadActivity activity) {
        List<String> ids = new ArrayList<>();
        for (ReadBean bean : adapter(activity).getChildList()) {
            if (bean.getChapterTopicId() != null && !ids.contains(bean.getChapterTopicId())) {
                ids.add(bean.getChapterTopicId());
            }
        }
        return ids;
    }
}
