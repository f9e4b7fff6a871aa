/*
 * Tests paying for a chapter of comic 10003 with diamonds from the energy-coin prompt.
 * readPricedChapter logs in a new user with a given diamond balance, taps the third chapter in the
 * detail's list, and stores in prompt the reader's dialog that shows the diamond button.
 * unlockWithDiamonds then switches that dialog to its 40-diamond offer and returns its action
 * button. With 50 held, the tap unlocks chapter 1000303 and leaves 10. With 30, the button reads
 * 余额不足, the tap leads to a payment panel, nothing opens, and 30 remain. readPricedChapter must run
 * first, since unlockWithDiamonds reads prompt.
 */
package com.welbeno.welsara.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The Last Courier's chapters can be unlocked with energy coins: its priced 第3话 (40 diamonds) opens
 * the prompt on the energy panel, whose 使用钻石解锁 brings back the prompt's own 解锁, paid in diamonds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class EnergyCoinDiamondUnlockTest extends WithAppServer {

    private final AppStart start = new AppStart(new File("target/screens/energy-diamond"));
    private final AccountScreens screens = new AccountScreens();
    /**
     * Set only by readPricedChapter; null until then.
     */
    private Dialog prompt;

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void diamondUnlockBuysTheChapterWithHeldDiamonds() throws Exception {
        // Only this test starts the app behind the sign check before opening the detail.
        start.beginBehindSignCheck(start.launch(6), 8);
        ReadActivity reader = readPricedChapter("13700000061", 50);
        View unlock = unlockWithDiamonds(reader);
        assertTrue(TestSession.shows(unlock, reader.getString(R.string.purchase_unlock)));
        Finger.tap(unlock);
        // Waits for both the chapter loading and the prompt closing, so neither alone passes the
        // check.
        TestSession.waitOnClock(() -> reader.getCurrentReadBean() != null && !prompt.isShowing());
        start.screenshot(reader);
        assertEquals("1000303", reader.getCurrentChapterTopicId());
        // 50 held minus the 40 spent leaves 10.
        assertEquals(10, UserManager.getInstance().getUser().diamonds);
    }

    @Test
    public void diamondUnlockWithTooFewDiamondsOffersARechargeAndUnlocksNothing() throws Exception {
        // 30 diamonds are below the chapter's price of 40.
        ReadActivity reader = readPricedChapter("13700000062", 30);
        View unlock = unlockWithDiamonds(reader);
        assertTrue(TestSession.shows(unlock, "\u4f59\u989d\u4e0d\u8db3")); // 余额不足
        Finger.tap(unlock);
        TestSession.waitOnClock(() -> TestSession.shows(prompt.getWindow().getDecorView(), "\u7acb\u5373\u652f\u4ed8")); // 立即支付
        start.screenshot(reader, prompt);
        assertNull(reader.getCurrentReadBean());
        // The failed purchase leaves the 30 diamonds untouched.
        assertEquals(30, UserManager.getInstance().getUser().diamonds);
    }

    /** Taps the energy panel's 使用钻石解锁: the prompt shows the price in diamonds and its buy button, where a finger can tap it. */
    private View unlockWithDiamonds(ReadActivity reader) throws Exception {
        View content = prompt.getWindow().getDecorView();
        Finger.tap(TestSession.find(content, TestSession.shownId(R.id.llDiamondBtn)));
        // The diamond button vanishing marks the dialog's switch from the energy panel to the
        // diamond offer.
        TestSession.waitOnClock(() -> TestSession.find(content, TestSession.shownId(R.id.llDiamondBtn)) == null);
        start.screenshot(reader, prompt);
        assertTrue(TestSession.shows(content, "\u82b1\u8d3940")); // 花费40
        // Searches only inside single_layout, so a layoutAction elsewhere in the dialog is not
        // picked.
        View unlock = TestSession.find(prompt.findViewById(R.id.single_layout), TestSession.shownId(R.id.layoutAction));
        // onScreen makes sure a finger tap at its position lands on it.
        assertTrue(unlock != null && TestSession.onScreen(unlock));
        return unlock;
    }

    /** A new user holding the diamonds opens The Last Courier's detail and taps its 第3话: the reader stops at the energy panel. */
    private ReadActivity readPricedChapter(String phone, int diamonds) throws Exception {
        TestSession.loginByPhone(server, phone);
        // The balance is set on the server before the detail loads, so the detail and reader see
        // it.
        TestSession.rechargedDiamonds(server, diamonds);
        ComicDetailActivity detail = screens.openDetail("10003");
        RecyclerView chapters = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        // The chapter list is not laid out here, so it is measured 1080 wide and at most 400 tall,
        // then laid out to create its child views.
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        // Index 2 is the third chapter row, the priced one.
        View priced = chapters.getChildAt(2);
        assertTrue(TestSession.shows(priced, "\u7b2c3\u8bdd")); // 第3话
        priced.performClick();
        ReadActivity reader = screens.follow(ReadActivity.class);
        // The energy panel is the dialog showing a visible diamond button; the wait ends once such
        // a dialog appears.
        prompt = ReadActivityTest.shownDialog(d -> TestSession.find(d.getWindow().getDecorView(), TestSession.shownId(R.id.llDiamondBtn)) != null);
        start.screenshot(reader, prompt);
        return reader;
    }
}
