package com.welbeno.welsara.mine.accountrecord;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import appserver.PaidBalances;

/**
 * The account records opened from the wallet's 金币 card: a finger on the 星币 tab lists the star coins recharged and
 * spent on advance coupon draws, newest first, under the balance left (a draw refused is not listed); on the 会员 tab, a user who never paid for a
 * membership reads that there are no records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StarCoinRecordTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;

    @Test
    public void starCoinTabListsTheDrawsAndVipTabHasNoRecords() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "star-coin-records"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000462");
        String uid = UserManager.getInstance().getUid();
        // 60 star coins as a paid combo gives them; on another device of the user, one draw (10), then five (45, 5 back);
        // five more are refused, and not listed.
        PaidBalances.starCoins(server, uid, 60);
        post("api/v1/comics/advance_coupon/draw", "group_id=1&myuid=" + uid);
        post("api/v1/comics/advance_coupon/draw", "group_id=2&penta_draw=1&myuid=" + uid);
        assertTrue(post("api/v1/comics/advance_coupon/draw", "group_id=2&penta_draw=1&myuid=" + uid).contains("\"status\":3"));
        TestSession.loginByPhone(server, "13700000462");

        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        View card = AccountScreens.walletCard(wallet, R.string.wallet_gold_title);
        Finger.tap(TestSession.find(card, TestSession.shownText(wallet.getString(R.string.chase_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View root = records.getWindow().getDecorView();
        View strip = records.findViewById(R.id.tab_strip);
        Finger.tap(TestSession.find(strip, TestSession.shownText(records.getString(R.string.wallet_star_coin_title))));
        waitOnClock(() -> TestSession.shows(root, "Five advance coupon draws"));
        assertEquals(Arrays.asList("Five advance coupon draws", "Advance coupon draw", "Star coin recharge"),
                TestSession.texts(root, v -> v.getId() == R.id.item_title && v.isShown() && ((TextView) v).length() > 0));
        assertEquals(Arrays.asList("-40", "-10", "+60"), TestSession.texts(root, v -> v.getId() == R.id.item_right && v.isShown() && ((TextView) v).length() > 0));
        assertTrue(TestSession.shows(root, records.getString(R.string.mine_star_coins, 10)));
        start.screenshot(records);

        Finger.tap(TestSession.find(strip, TestSession.shownText(records.getString(R.string.wallet_vip_title))));
        waitOnClock(() -> TestSession.shows(root, records.getString(R.string.vip_empty)));
        assertFalse(TestSession.shows(root, records.getString(R.string.load_data_fail)));
        start.screenshot(records);
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
