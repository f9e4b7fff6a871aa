package com.welbeno.welsara.mine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.detail.dialog.DownSelectSheet;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.ui.down.DownLoadingActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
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
import java.io.IOException;
import java.net.ServerSocket;


/** A chapter downloaded from the detail's sheet shows in the mine tab's 离线缓存 list, whose row goes on reading or opens the comic's downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineCacheListTest extends WithAppServer {

    @Before
    public void freshInstall() {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
    }

    @Test
    public void downloadedComicShowsItsCountAndSizeAndOpensReaderAndDownloads() throws Exception {
        AppStart start = new AppStart(new File("target/screens/offline-cache"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);

        // One chapter chosen in the detail's download sheet and downloaded.
        AccountScreens screens = new AccountScreens();
        download(screens, "10001", false);
        screens.closeAll();
        AccountScreens.started(DownLoadingActivity.class); // the sheet's own step to the download list, not this job's

        // Mine tab → 离线缓存.
        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 8));
        OfflineCacheActivity offline = screens.follow(OfflineCacheActivity.class);
        RecyclerView rows = offline.findViewById(R.id.recyclerView);
        TestSession.waitOnClock(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertTrue(TestSession.shows(row, "Sky Harbor"));
        TextView sizeLine = row.findViewById(R.id.tv_sub_title_2);
        long size = DownLoadDbHelper.getItemsByComic("10001").get(0).download_size;
        assertEquals("\u5df2\u7f13\u5b581\u8bdd\u00b7" + FileSizeHelper.getInstance().formatSize(size), sizeLine.getText().toString()); // 已缓存1话·<size>
        // The count stands in the app's red, up to the dot.
        Spanned line = (Spanned) sizeLine.getText();
        ForegroundColorSpan red = line.getSpans(0, line.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(offline, R.color.colorPrimary), red.getForegroundColor());
        assertEquals("1\u8bdd", line.subSequence(line.getSpanStart(red), line.getSpanEnd(red)).toString());
        assertTrue(TestSession.onScreen(sizeLine));
        start.screenshot(offline);

        // 继续观看 opens the reader at the comic.
        View goOn = row.findViewById(R.id.tv_right_action);
        assertEquals("\u7ee7\u7eed\u89c2\u770b", ((TextView) goOn).getText().toString()); // 继续观看
        Finger.tap(goOn);
        assertEquals("10001", AccountScreens.started(ReadActivity.class).getStringExtra("intent_id"));

        // The row opens the comic's downloads.
        Finger.tap(row);
        Intent downloads = AccountScreens.started(DownLoadingActivity.class);
        assertEquals("10001", downloads.getStringExtra("intent_id"));
        DownLoadingActivity list = screens.start(DownLoadingActivity.class, downloads);
        RecyclerView done = list.findViewById(R.id.recycler);
        TestSession.waitFor(() -> done.getChildCount() >= 1);
        start.screenshot(list);
        screens.closeAll();
    }

    /**
     * All the comic's chapters downloaded and 第2话 read: the 离线缓存 row names 第2话, and its 继续观看
     * opens the reader at 第2话, online and offline, offline from the downloaded pages.
     */
    @Test
    public void continueWatchingOpensTheChapterReadLastOnlineAndOffline() throws Exception {
        AppStart start = new AppStart(new File("target/screens/offline-cache-continue"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);

        // 全选 in the detail's download sheet, downloaded.
        AccountScreens screens = new AccountScreens();
        download(screens, "10001", true);
        screens.closeAll();

        // Offline, 第2话 read from the comic's downloads.
        DownLoadingActivity list = screens.follow(DownLoadingActivity.class);
        RecyclerView done = list.findViewById(R.id.recycler);
        TestSession.waitFor(() -> TestSession.find(done, TestSession.shownText(SECOND)) != null);
        goOffline(true);
        try {
            Finger.drag(list.getWindow().getDecorView(), done, -150);
            Finger.tap(TestSession.find(done, TestSession.shownText(SECOND)));
            readsSecondChapter(screens.follow(ReadActivity.class));
            screens.closeAll();
        } finally {
            goOffline(false);
        }

        // Online, mine tab → 离线缓存: the row names 第2话, and 继续观看 reads it.
        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 8));
        OfflineCacheActivity offline = screens.follow(OfflineCacheActivity.class);
        RecyclerView rows = offline.findViewById(R.id.recyclerView);
        TestSession.waitOnClock(() -> rows.getChildCount() == 1 && TestSession.shows(rows, "\u4e0a\u6b21\u770b\u5230" + SECOND)); // 上次看到第2话
        Finger.tap(rows.getChildAt(0).findViewById(R.id.tv_right_action));
        ReadActivity online = screens.follow(ReadActivity.class);
        readsSecondChapter(online);
        AccountScreens.close(online);

        // Offline, 继续观看 reads it from the downloaded pages.
        goOffline(true);
        try {
            Finger.tap(rows.getChildAt(0).findViewById(R.id.tv_right_action));
            ReadActivity reader = screens.follow(ReadActivity.class);
            ReadBean page = readsSecondChapter(reader);
            assertTrue(page.path, new File(page.path).length() > 0);
            start.screenshot(reader);
        } finally {
            goOffline(false);
            screens.closeAll();
        }
    }

    /** The comic's detail → its download sheet: the first chapter, or 全选; downloaded over mobile data. */
    static void download(AccountScreens screens, String comicId, boolean all) throws InterruptedException {
        // The system binds the app's download service as it would on a device.
        Application app = RuntimeEnvironment.getApplication();
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), service.onBind(null));
        ComicDetailActivity detail = screens.openDetail(comicId);
        Finger.tap(detail.findViewById(R.id.iv_2));
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownSelectSheet).findFirst().get();
        RecyclerView chapters = sheet.findViewById(R.id.can_content_view);
        TestSession.waitFor(() -> chapters.getChildCount() >= 3);
        View window = sheet.getWindow().getDecorView();
        Finger.drag(window, chapters, -window.getHeight() / 3f);
        Finger.tap(all ? sheet.findViewById(R.id.tv_all) : chapters.getChildAt(0));
        Finger.tap(sheet.findViewById(R.id.tv_down));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_action)); // go on over mobile data
        long count = all ? 3 : 1;
        for (int i = 0; i < 3 && DownLoadDbHelper.getItemsByComic(comicId).stream().filter(d -> d.status == DownLoadItemBean.STATUS_DOWNLOAD).count() < count; i++) {
            TestSession.waitOnClock(() -> DownLoadDbHelper.getItemsByComic(comicId).stream().filter(d -> d.status == DownLoadItemBean.STATUS_DOWNLOAD).count() >= count);
        }
    }

    /** Offline: no network, and the server out of reach; or online again. */
    static void goOffline(boolean offline) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (offline) {
            connected = manager.getActiveNetworkInfo();
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("welsara.server", "http://127.0.0.1:" + socket.getLocalPort()); // a port nothing listens on
            }
        } else {
            System.setProperty("welsara.server", server.url());
        }
        shadowOf(manager).setActiveNetworkInfo(offline ? null : connected);
    }

    private static NetworkInfo connected;

    private static final String SECOND = "\u7b2c2\u8bdd Crosswind"; // 第2话 Crosswind

    /** The reader shows 第2话's first page. */
    private static ReadBean readsSecondChapter(ReadActivity reader) {
        TestSession.waitOnClock(() -> reader.getCurrentReadBean() != null);
        ReadBean page = reader.getCurrentReadBean();
        assertEquals(SECOND, page.getChapterName());
        return page;
    }
}
