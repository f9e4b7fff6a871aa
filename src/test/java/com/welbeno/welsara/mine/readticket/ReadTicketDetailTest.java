package com.welbeno.welsara.mine.readticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.purchase.intercept.PurchaseView;
import com.welbeno.welsara.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import appserver.PaidBalances;

/**
 * Common reading tickets that a paid recharge gave: the account records' 阅读券 count the two valid ones, one
 * frees Moon Garden's priced 第2话, and the reading card details list that use and, under their second tab, the
 * ticket that had expired, which no count took in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadTicketDetailTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;

    @Test
    public void aCommonTicketFreesAPricedChapterAndTheDetailsListItsUseAndTheExpiredOne() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "read-tickets"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000301");
        long now = System.currentTimeMillis() / 1000;
        PaidBalances.readingTickets(server, UserManager.getInstance().getUid(), 2, now, now + 7 * 86400);
        PaidBalances.readingTickets(server, UserManager.getInstance().getUid(), 1, now - 30 * 86400, now - 86400); // expired yesterday
        TestSession.openMineTab(main);
        // The mine tab's 充值钻石, the recharge page's link to the records, then their 阅读券 tab: two tickets.
        Finger.tap(TestSession.find(main.getWindow().getDecorView(), TestSession.shownText("\u5145\u503c\u94bb\u77f3")));
        RechargeActivity recharge = screens.follow(RechargeActivity.class);
        Finger.tap(TestSession.find(recharge.getWindow().getDecorView(), TestSession.shownText(recharge.getString(R.string.vip_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View recordsRoot = records.getWindow().getDecorView();
        Finger.tap(TestSession.find(records.findViewById(R.id.tab_strip), TestSession.shownText("\u9605\u8bfb\u5238"))); // 阅读券
        TestSession.waitOnClock(() -> TestSession.shows(recordsRoot, records.getString(R.string.txt_read_ticket_name1, 2)));
        start.screenshot(records);
        assertTrue(TestSession.shows(recordsRoot, records.getString(R.string.txt_read_ticket_mark, 2)));

        // Moon Garden's priced 第2话: the prompt offers the two, and one frees the chapter.
        ReadActivity reader = readPricedChapter();
        Dialog prompt = ReadActivityTest.shownDialog(d -> d.findViewById(R.id.purchaseView) instanceof PurchaseView);
        View ticket = prompt.findViewById(R.id.tvUnlockByTicket);
        TestSession.waitOnClock(() -> TestSession.shows(ticket, reader.getString(R.string.purchase_use_ticket_common)));
        assertTrue(TestSession.shows(prompt.getWindow().getDecorView(), reader.getString(R.string.purchase_diamonds_tickets_common, 0, 2)));
        start.screenshot(reader, prompt);
        Finger.tap(ticket);
        TestSession.waitOnClock(() -> reader.getCurrentReadBean() != null && !prompt.isShowing());
        assertEquals("1000602", reader.getCurrentChapterTopicId());

        // One is left; the reading card details list the use, and the expired ticket under their second tab.
        TestSession.waitOnClock(() -> TestSession.shows(recordsRoot, records.getString(R.string.txt_read_ticket_name1, 1)));
        Finger.tap(TestSession.find(recordsRoot, TestSession.shownId(R.id.tv_bottom_left)));
        ReadTicketDetailActivity details = screens.follow(ReadTicketDetailActivity.class);
        View root = details.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(root, "Moon Garden 第2话 New Moon"));
        start.screenshot(details);
        assertTrue(TestSession.shows(root, details.getString(R.string.txt_read_ticket_use, 1)));
        // Its second tab (已用完) stands past the screen's edge (the tabs are as wide as ComicUtils.getScreenWidth, the
        // screen's longer side): a finger swipes the pages over to it.
        swipeLeft(details.findViewById(R.id.viewpager));
        TestSession.waitOnClock(() -> TestSession.shows(root, details.getString(R.string.txt_read_ticket_name1, 1)));
        start.screenshot(details);
        assertFalse(TestSession.shows(root, details.getString(R.string.msg_server_error)));
    }

    /** A finger's swipe across the view from right to left, in ten moves, then let go. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * 0.9f, y = at[1] + view.getHeight() / 2f, dx = -view.getWidth() * 0.8f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        TestSession.idle();
    }

    /** Taps Moon Garden's 第2话 in its detail: the reader stops at the pay prompt. */
    private ReadActivity readPricedChapter() {
        ComicDetailActivity detail = screens.openDetail("10006");
        RecyclerView chapters = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        View priced = chapters.getChildAt(1);
        assertTrue(TestSession.shows(priced, "第2话"));
        priced.performClick();
        return screens.follow(ReadActivity.class);
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
