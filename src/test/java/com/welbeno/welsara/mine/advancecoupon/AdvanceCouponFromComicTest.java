package com.welbeno.welsara.mine.advancecoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.pay.bean.SourcePageInfo;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import appserver.PaidBalances;

/**
 * The advance coupon page, open from the mine tab, asked for again from a comic's chapter: the page
 * comes to the front and what it sends names that comic and chapter. A draw's result, shown when the
 * system rebuilds the page, closes while the page stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AdvanceCouponFromComicTest extends WithAppServer {

    private ActivityController<AdvanceCouponActivity> page;
    private MainActivity main;

    @Test
    public void pageBroughtToTheFrontForAComicRechargesForThatComic() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000193");
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 6).performClick();
        page = Robolectric.buildActivity(AdvanceCouponActivity.class, AccountScreens.started(AdvanceCouponActivity.class)).setup();
        RecyclerView groups = page.get().findViewById(R.id.recyclerAdvanceCoupons);
        TextView stars = page.get().findViewById(R.id.tvStarCoinCount);
        TestSession.waitOnClock(() -> groups.getAdapter().getItemCount() == 3 && String.valueOf(stars.getText()).endsWith("0"));

        // A chapter's advance-read offer asks for the page with its comic and chapter; the page
        // already open comes to the front and gets the request as a new intent.
        AdvanceCouponActivity.startActivity(page.get(), 10001, 3);
        Intent again = AccountScreens.started(AdvanceCouponActivity.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        page.newIntent(again);

        Finger.tap(stars);
        SourcePageInfo source = (SourcePageInfo) IntentExtras.getFromPageSourceInfo(AccountScreens.started(RechargeStarCoinActivity.class));
        assertEquals("10001", source.getSourceComicId());
        assertEquals("3", source.getSourceChapterId());
    }

    @Test
    public void drawResultShownWhenThePageIsRebuiltClosesAndThePageStays() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000194");
        PaidBalances.starCoins(server, UserManager.getInstance().getUid(), 10);
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 6).performClick();
        page = Robolectric.buildActivity(AdvanceCouponActivity.class, AccountScreens.started(AdvanceCouponActivity.class)).setup();
        TextView stars = page.get().findViewById(R.id.tvStarCoinCount);
        TestSession.waitOnClock(() -> String.valueOf(stars.getText()).endsWith("10"));
        // One draw with the 10 star coins: its result shows over the page.
        Finger.tap(page.get().findViewById(R.id.llSingleDraw));
        TestSession.waitOnClock(() -> page.get().getSupportFragmentManager().findFragmentByTag("AdvanceCouponWinDialog") != null);
        // The system rebuilds the page with the result shown (a turn of the phone): the result, which it
        // no longer holds, closes, and the page stays.
        page.recreate();
        TestSession.idle();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("AdvanceCouponWinDialog"));
        assertFalse(page.get().isFinishing());
        TestSession.startAsVisitor();
    }

    @After
    public void closeScreens() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
