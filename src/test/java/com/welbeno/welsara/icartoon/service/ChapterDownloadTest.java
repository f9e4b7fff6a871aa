package com.welbeno.welsara.icartoon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.detail.adapter.DownSelectAdapter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.detail.dialog.DownSelectSheet;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.ui.adapter.DownLoadingAdapter;
import com.welbeno.welsara.icartoon.ui.down.DownLoadingActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;


/** Two chapters chosen by taps in the detail's download sheet, dragged up, downloaded, then read offline from the download list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterDownloadTest extends WithAppServer {

    @Before
    public void freshInstall() {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
    }

    @Test
    public void twoChaptersDownloadAndReadOfflineFromTheDownloadList() throws Exception {
        AppStart start = new AppStart(new File("target/screens/downloads"));
        start.beginBehindSignCheck(start.launch(6), 8);
        bindDownloadService();

        ComicDetailActivity detail = new AccountScreens().openDetail("10001");
        Dialog sheet = downloadSheet(detail, 2);
        RecyclerView chapters = sheet.findViewById(R.id.can_content_view);
        // The sheet opens collapsed, its download bar below the window; dragged up it shows it.
        View window = sheet.getWindow().getDecorView();
        View down = sheet.findViewById(R.id.tv_down);
        assertFalse(TestSession.onScreen(down));
        Finger.drag(window, chapters, -window.getHeight() / 3f);
        Finger.tap(chapters.getChildAt(0));
        Finger.tap(chapters.getChildAt(1));
        // Both are free, and the sheet's line says so.
        assertEquals("\u5df2\u90092\u8bdd\uff0c\u5747\u4e3a\u514d\u8d39\u7ae0\u8282", ((TextView) sheet.findViewById(R.id.tv_select_num_info)).getText().toString()); // 已选2话，均为免费章节
        // A chosen chapter shows the selection behind its whole row.
        assertEquals(chapters.getChildAt(0).getHeight(), chapters.getChildAt(0).findViewById(R.id.item).getHeight());
        // The buttons say what they do: choose all the chapters, and download the chosen ones.
        assertEquals("全选", ((TextView) sheet.findViewById(R.id.tv_all)).getText().toString());
        assertEquals("下载所选", ((TextView) down).getText().toString());
        start.screenshot(detail, sheet);
        DownSelectAdapter adapter = (DownSelectAdapter) chapters.getAdapter();
        Set<String> chosen = new HashSet<>(Arrays.asList(adapter.getItem(0).chapter_id, adapter.getItem(1).chapter_id));
        Finger.tap(down);
        // Over mobile data the app asks first, in a window above the sheet; "continue" lets the
        // downloads run.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNull(detail.findViewById(R.id.tv_action));
        View goOn = prompt.findViewById(R.id.tv_action);
        assertTrue(TestSession.onScreen(goOn));
        Finger.tap(goOn);
        assertFalse(prompt.isShowing());
        waitLong(() -> DownLoadDbHelper.getItemsByComic("10001").stream().filter(i -> i.status == DownLoadItemBean.STATUS_DOWNLOAD).count() == 2);

        List<DownLoadItemBean> done = DownLoadDbHelper.getItemsByComic("10001");
        assertEquals(chosen, done.stream().map(i -> i.chapter_id).collect(Collectors.toSet()));
        for (DownLoadItemBean item : done) {
            for (String path : item.paths.split("#")) {
                assertTrue(path, new File(path).length() > 0);
            }
        }

        // From the download list, offline: a downloaded chapter reads from its files.
        DownLoadingActivity list = (DownLoadingActivity) next(DownLoadingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        TestSession.waitFor(() -> rows.getChildCount() >= 2);
        start.screenshot(list);
        server.stop();
        tap(rows, rows.getChildAt(0));
        ReadActivity reader = (ReadActivity) next(ReadActivity.class);
        TestSession.waitFor(() -> reader.getCurrentReadBean() != null);
        ReadBean page = reader.getCurrentReadBean();
        assertTrue(page.path, new File(page.path).exists());
        start.screenshot(reader);
    }

    /** All three chapters of a comic with one priced at 40 chosen: the sheet's line says what they cost. */
    @Test
    public void pricedChapterChosenSaysTheDiamondsToPay() throws Exception {
        TestSession.loginByPhone(server, "13700000091");
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10003");
        Dialog sheet = downloadSheet(detail, 3);
        RecyclerView chapters = sheet.findViewById(R.id.can_content_view);
        View window = sheet.getWindow().getDecorView();
        Finger.drag(window, chapters, -window.getHeight() / 3f);
        Finger.tap(sheet.findViewById(R.id.tv_all));
        TextView line = sheet.findViewById(R.id.tv_select_num_info);
        TestSession.waitFor(() -> "\u5df2\u90093\u8bdd\uff0c\u5176\u4e2d1\u8bdd\u6536\u8d39\uff0c\u970040\u94bb\u77f3".equals(line.getText().toString())); // 已选3话，其中1话收费，需40钻石
        new AppStart(new File("target/screens/downloads-priced")).screenshot(detail, sheet);
        screens.closeAll();
    }

    /**
     * Two chapters downloading, their download list opened: its bottom button offers 全部暂停,
     * which pauses them and then offers 全部开始; tapped again, it offers 全部暂停, and once the
     * mobile-data prompt is confirmed both download to their end.
     */
    @Test
    public void downloadListsBottomButtonPausesAllThenStartsAllAndSaysWhatItDoesNext() throws Exception {
        AppStart start = new AppStart(new File("target/screens/downloads-paused"));
        start.beginBehindSignCheck(start.launch(6), 8);
        DownLoadService service = bindDownloadService();

        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10001");
        Dialog sheet = downloadSheet(detail, 2);
        RecyclerView chapters = sheet.findViewById(R.id.can_content_view);
        View window = sheet.getWindow().getDecorView();
        Finger.drag(window, chapters, -window.getHeight() / 3f);
        Finger.tap(chapters.getChildAt(0));
        Finger.tap(chapters.getChildAt(1));
        Finger.tap(sheet.findViewById(R.id.tv_down));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_action)); // go on over mobile data

        // The download list while the first chapter still downloads (the looper's clock stands still).
        DownLoadingActivity list = screens.follow(DownLoadingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        TextView bottom = list.findViewById(R.id.tv_bottom);
        String pauseAll = list.getString(R.string.download_all_pause);
        String startAll = list.getString(R.string.download_all_start);
        DownLoadingAdapter adapter = (DownLoadingAdapter) rows.getAdapter();
        TestSession.waitFor(() -> adapter.getItemCount() == 2 && pauseAll.equals(bottom.getText().toString()));
        Finger.tap(bottom);
        assertEquals(startAll, bottom.getText().toString());
        assertTrue(adapter.getList().stream().allMatch(i -> i.status == DownLoadItemBean.STATUS_PAUSE));
        // The downloading chapter ends (paused, or done if its last page was in) a moment after the
        // tap; the list hears of it before the user taps once more.
        TestSession.waitOnClock(() -> bottom.isEnabled() && service.getCurrentComicId().isEmpty());
        Finger.tap(bottom);
        assertEquals(pauseAll, bottom.getText().toString());
        // Over mobile data the list asks first, in a prompt drawn over its own content (after the
        // task done popup, if that came first: a person closes it); "continue" queues the chapters
        // again: none shows as paused, and the button offers to pause them.
        View listWindow = list.getWindow().getDecorView();
        TestSession.waitOnClock(() -> {
            ReadActivityTest.closeTaskDone();
            return TestSession.find(listWindow, TestSession.shownId(R.id.tv_action)) != null;
        });
        Finger.tap(TestSession.find(listWindow, TestSession.shownId(R.id.tv_action)));
        assertTrue(adapter.getList().stream().noneMatch(i -> i.status == DownLoadItemBean.STATUS_PAUSE));
        assertEquals(pauseAll, bottom.getText().toString());
        waitLong(() -> DownLoadDbHelper.getItemsByComic("10001").stream().filter(i -> i.status == DownLoadItemBean.STATUS_DOWNLOAD).count() == 2);
        String downloadMore = list.getString(R.string.download_more_str);
        TestSession.waitOnClock(() -> downloadMore.equals(bottom.getText().toString()));
        start.screenshot(list);
        screens.closeAll();
    }

    /** The system binds the app's download service as it would on a device. */
    private static DownLoadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), service.onBind(null));
        return service;
    }

    /** The detail's 下载 opens the chapter sheet, returned once it shows the given number of rows. */
    private static Dialog downloadSheet(ComicDetailActivity detail, int rows) {
        Finger.tap(detail.findViewById(R.id.iv_2));
        TestSession.idle();
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownSelectSheet).findFirst().get();
        RecyclerView chapters = sheet.findViewById(R.id.can_content_view);
        TestSession.waitFor(() -> chapters.getChildCount() >= rows);
        return sheet;
    }

    private static void waitLong(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
            try {
                TestSession.waitOnClock(condition);
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
    }

    /** A finger's tap on the row, as the list's touch listener reads it. */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSession.idle();
    }

    private static Activity next(Class<? extends Activity> type) {
        TestSession.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
