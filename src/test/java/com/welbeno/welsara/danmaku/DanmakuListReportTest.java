/*
 * Checks the danmaku report flow end to end against the test server. A logged-in user sends a
 * danmaku in the reader on chapter 1000102 of comic 10001. All screens are then closed and the
 * chapter is read again. A long press on the shown danmaku opens DanmakuListActivity. A long press
 * on its row floats a 举报 window, whose reason sheet submits a report. The test then checks the
 * success toast and the reportCount the server returns for that page.
 */
package com.welbeno.welsara.danmaku;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuItemView;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/** A page's danmaku, long-pressed in the reader, listed on their own screen, where one is reported for a reason. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuListReportTest extends WithAppServer {

    /**
     * Not final: the test swaps in a fresh instance after closing the first reader, so
     * closeScreens closes only the screens opened since.
     */
    private AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void danmakuIsReportedFromTheList() throws Exception {
        TestSession.loginByPhone(server, "13900000331");
        ReadActivity first = openReader();
        first.sendDanmu("Hello there", 0.3f, 0.3f);
        AppStart.idle(2);
        screens.closeAll();
        screens = new AccountScreens();

        // Read again, the page shows the danmaku; a long press on it lists the page's danmaku.
        View pages = openReader().findViewById(R.id.can_content_view);
        TestSession.waitOnClock(() -> TestSession.shows(pages, "Hello there"));
        // Taps the first shown DanmuItemView the search finds.
        TestSession.find(pages, v -> v instanceof DanmuItemView && v.isShown()).performLongClick();
        DanmakuListActivity list = screens.follow(DanmakuListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        TestSession.waitFor(() -> TestSession.shows(rows, "Hello there"));

        // A long press on the row floats its 举报, which opens the reasons; one chosen is submitted.
        rows.getChildAt(0).performLongClick();
        TestSession.idle();
        View report = null;
        // The floating 举报 is not in the list's own window, so every root window is searched. The
        // last one other than the list's decor view that shows the text is kept; if none does,
        // report stays null.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            report = window != list.getWindow().getDecorView() && TestSession.shows(window, "举报") ? window : report;
        }
        Finger.tap(report);
        // Tapping 举报 opens the reasons as a dialog, taken here as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View reasons = sheet.getWindow().getDecorView();
        Finger.tap(TestSession.find(reasons, TestSession.shownText("人身攻击")));
        new AppStart(new File("target/screens/danmaku-report")).screenshot(list, sheet);
        Finger.tap(reasons.findViewById(R.id.btSubmit));
        TestSession.waitFor(() -> list.getString(R.string.danmaku_report_success).equals(ShadowToast.getTextOfLatestToast()));
        // The source id joins the comic id and chapter id that openReader opened.
        String answer = post("barrage/retrieve", "sourceId=10001_1000102");
        // One report on the first danmaku of the first entry shows that exactly this submission
        // reached the server.
        assertEquals(1, JSON.parseObject(answer).getJSONArray("data").getJSONObject(0).getJSONArray("data")
                .getJSONObject(0).getIntValue("reportCount"));
    }

    private ReadActivity openReader() {
        ComicNavigator.startChapterRead(App.getInstance(), "10001", "1000102");
        ReadActivity reader = screens.follow(ReadActivity.class);
        // The reader counts as open only once its current read bean is loaded.
        TestSession.waitFor(() -> reader.getCurrentReadBean() != null);
        return reader;
    }
}
