package com.welbeno.welsara.comicchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.base.ui.BaseEmptyContentActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.purchase.intercept.PurchaseEnergyCoinView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import appserver.PaidBalances;

/**
 * Energy coins on The Last Courier's priced 第3话 (40 diamonds, 4,000 energy coins): short of them, the panel's
 * button offers the recharge and nothing is spent; given enough, it unlocks the chapter, and the records that the
 * chase page's energy coin entry opens list the spend under the balance left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class EnergyCoinRecordTest extends WithAppServer {

    private final AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "energy-coins"));
    private final AccountScreens screens = new AccountScreens();
    private Dialog prompt;

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void energyCoinsUnlockThePricedChapterWhereTheyCoverItAndTheRecordsListTheSpend() throws Exception {
        start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000300");
        String uid = UserManager.getInstance().getUid();
        PaidBalances.energyCoins(server, uid, 3000);

        // 3,000 coins fall short of 4,000: the button offers the recharge instead, and nothing is spent.
        ReadActivity reader = readPricedChapter();
        View panel = energyPanel();
        TestSession.waitOnClock(() -> TestSession.shows(panel, reader.getString(R.string.txt_energy_coin_num, "3000")));
        assertTrue(TestSession.shows(panel, "4000"));
        View unlock = TestSession.find(panel, TestSession.shownId(R.id.layoutAction));
        assertTrue(TestSession.shows(unlock, reader.getString(R.string.not_enough_to_get)));
        start.screenshot(reader, prompt);
        Finger.tap(unlock);
        screens.follow(BaseEmptyContentActivity.class).finish(); // the recharge, left unpaid
        assertEquals(3000, heldOnServer(uid));

        // A combo paid for brings 2,000 more; 去了解 opens the chase page, and The Last Courier, opened again, takes them.
        PaidBalances.energyCoins(server, uid, 2000);
        Finger.tap(TestSession.find(prompt.getWindow().getDecorView(), TestSession.shownId(R.id.tv_vip_second_open)));
        ComicChaseActivity chase = screens.follow(ComicChaseActivity.class);
        ReadActivity again = readPricedChapter();
        View enough = energyPanel();
        TestSession.waitOnClock(() -> TestSession.shows(enough, again.getString(R.string.txt_energy_coin_num, "5000")));
        unlock = TestSession.find(enough, TestSession.shownId(R.id.layoutAction));
        assertTrue(TestSession.shows(unlock, again.getString(R.string.purchase_unlock)));
        start.screenshot(again, prompt);
        Finger.tap(unlock);
        TestSession.waitOnClock(() -> again.getCurrentReadBean() != null && !prompt.isShowing());
        start.screenshot(again);
        assertEquals("1000303", again.getCurrentChapterTopicId());
        assertEquals(1000, heldOnServer(uid));

        // Back on the chase page, its energy coin entry lists the spend, the balance 4,000 lower.
        Finger.tap(chase.findViewById(R.id.ll_energy_coin));
        EnergyCoinRecordActivity records = screens.follow(EnergyCoinRecordActivity.class);
        View root = records.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(root, "Chapters: The Last Courier 第3话 Oasis"));
        start.screenshot(records);
        assertTrue(TestSession.shows(root, records.getString(R.string.energy_coin_have, 1000)));
        assertTrue(TestSession.shows(root, "-4000"));
        assertFalse(TestSession.shows(root, records.getString(R.string.msg_server_error)));
    }

    /** Taps The Last Courier's 第3话 in its detail: the reader stops at the pay prompt. */
    private ReadActivity readPricedChapter() {
        ComicDetailActivity detail = screens.openDetail("10003");
        RecyclerView chapters = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        View priced = chapters.getChildAt(2);
        assertTrue(TestSession.shows(priced, "第3话"));
        priced.performClick();
        ReadActivity reader = screens.follow(ReadActivity.class);
        Dialog shown = prompt;
        prompt = ReadActivityTest.shownDialog(d -> d != shown && TestSession.find(d.getWindow().getDecorView(), v -> v instanceof PurchaseEnergyCoinView) != null);
        return reader;
    }

    /** The energy coins the server stand-in holds for the user, as its assets path answers them. */
    private static int heldOnServer(String uid) throws Exception {
        return JSON.parseObject(TestSession.post(server, "api/v1/vip/energy_coin/assets", "uid=" + uid)).getJSONObject("data").getIntValue("quantity");
    }

    /** The prompt's energy coin panel. */
    private View energyPanel() {
        return TestSession.find(prompt.getWindow().getDecorView(), v -> v instanceof PurchaseEnergyCoinView);
    }
}
