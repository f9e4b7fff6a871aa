package com.welbeno.welsara.mine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.purchase.PurchaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/**
 * The Last Courier's 第3话 bought with held diamonds, downloaded and read: offline, 离线缓存's 继续观看
 * reads it from its downloaded pages with no pay panel and leaves the bought list kept on the
 * device; online again, it reads with no panel over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineBoughtChapterTest extends WithAppServer {

    private static final String THIRD = "\u7b2c3\u8bdd Oasis"; // 第3话 Oasis

    @Test
    public void boughtDownloadedChapterReadsOfflineWithNoPayPanel() throws Exception {
        AppStart start = new AppStart(new File("target/screens/offline-bought"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000410");
        TestSession.rechargedDiamonds(server, 100);

        // 第3话 from the detail's chapter strip: the prompt's 使用钻石解锁, then 解锁, buys it for 40.
        AccountScreens screens = new AccountScreens();
        RecyclerView strip = screens.openDetail("10003").findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        strip.getChildAt(2).performClick();
        ReadActivity bought = screens.follow(ReadActivity.class);
        Dialog prompt = ReadActivityTest.shownDialog(d -> TestSession.find(d.getWindow().getDecorView(), TestSession.shownId(R.id.llDiamondBtn)) != null);
        Finger.tap(TestSession.find(prompt.getWindow().getDecorView(), TestSession.shownId(R.id.llDiamondBtn)));
        TestSession.waitOnClock(() -> TestSession.find(prompt.findViewById(R.id.single_layout), TestSession.shownId(R.id.layoutAction)) != null);
        Finger.tap(TestSession.find(prompt.findViewById(R.id.single_layout), TestSession.shownId(R.id.layoutAction)));
        TestSession.waitOnClock(() -> bought.getCurrentReadBean() != null && !prompt.isShowing());
        assertEquals(60, UserManager.getInstance().getUser().diamonds);
        screens.closeAll();
        OfflineCacheListTest.download(screens, "10003", true);
        screens.closeAll();

        // Mine tab → 离线缓存: the row names 第3话, and 继续观看 reads it.
        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 8));
        RecyclerView rows = screens.follow(OfflineCacheActivity.class).findViewById(R.id.recyclerView);
        TestSession.waitOnClock(() -> rows.getChildCount() == 1 && TestSession.shows(rows, "\u4e0a\u6b21\u770b\u5230" + THIRD)); // 上次看到第3话
        readsThirdChapter(start, screens, rows);

        // Offline, from the downloaded pages; the bought list kept on the device stays.
        OfflineCacheListTest.goOffline(true);
        try {
            ReadBean page = readsThirdChapter(start, screens, rows);
            assertTrue(page.path, new File(page.path).length() > 0);
            ComicBean kept = ComicDetailLogic.loadCachedComic(RuntimeEnvironment.getApplication(), "10003");
            assertTrue(PurchaseController.isChapterUnlockedPaid(kept, kept.getChapterItem("1000303")));
        } finally {
            OfflineCacheListTest.goOffline(false);
        }

        // Online again.
        readsThirdChapter(start, screens, rows);
        screens.closeAll();
    }

    /** 继续观看 opens the reader at 第3话's first page, with no pay panel over it. */
    private static ReadBean readsThirdChapter(AppStart start, AccountScreens screens, RecyclerView rows) throws Exception {
        Finger.tap(rows.getChildAt(0).findViewById(R.id.tv_right_action));
        ReadActivity reader = screens.follow(ReadActivity.class);
        TestSession.waitOnClock(() -> reader.getCurrentReadBean() != null);
        TestSession.idle();
        start.screenshot(reader);
        assertEquals(THIRD, reader.getCurrentReadBean().getChapterName());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.purchaseView) != null));
        AccountScreens.close(reader);
        return reader.getCurrentReadBean();
    }
}
