package com.welbeno.welsara.mine.accountrecord;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.recharge.RechargeActivity;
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
 * The wallet and the account records: the coins a task credited and a gift spent, and the diamonds
 * a recharge brought and a purchase spent, are listed from the server's store; nothing was ever
 * paid, so the reading tickets, cash vouchers and a new user's diamonds are empty, and a new user,
 * who has invited no one, holds no chasing card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AccountRecordsTest extends WithAppServer {

    private static final String PHONE = "13700000021";
    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;

    @Test
    public void coinRecordsListTheTaskCreditAndTheGift() throws Exception {
        TestSession.loginByPhone(server, PHONE);
        String uid = UserManager.getInstance().getUid();
        // From another device of the user: the comment task (+15), then a flower (-10) for a comic.
        post("taskapi/v2/task/finishtask", "Tid=4&uid=" + uid);
        post("api/v1/comics/give_gift", "giftid=1&count=1&comicid=10001&myuid=" + uid);
        TestSession.loginByPhone(server, PHONE);

        // The wallet shows the 5 coins left.
        Activity wallet = start(MyWalletActivity.class, new Intent(App.getInstance(), MyWalletActivity.class));
        View walletRoot = wallet.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(walletRoot, "金币"));
        new AppStart(new File("target/screens")).screenshot(wallet);

        AccountRecordActivity.startActivity(App.getInstance(), "goldCoin");
        Activity records = start(AccountRecordActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        View root = records.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, "Write a comment"));
        assertTrue(TestSession.shows(root, "1 x Flower"));
        assertTrue(TestSession.shows(root, "+15"));
        assertFalse(TestSession.shows(root, records.getString(R.string.gold_coin_empty)));
        new AppStart(new File("target/screens")).screenshot(records);
    }

    @Test
    public void diamondRecordsFromTheRechargePageListTheWholeComicBoughtAfterTheRecharge() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File("target/screens/diamond-records"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000025");
        String uid = UserManager.getInstance().getUid();
        // 50 diamonds as a paid recharge gives them, then, on another device of the user, the whole of a comic
        // (its one 50-diamond chapter, at 80%) for 40: its buy record reads the 40 paid.
        PaidBalances.diamonds(server, uid, 50);
        post("api/v1/comics/purchase_chapters_diamonds_coin", "myuid=" + uid + "&comic_id=10006&gandc=10");
        String bought = post("api/v1/comics/get_buyed_comic_info", "myuid=" + uid);
        assertEquals(40, JSON.parseArray(JSON.parseObject(bought).getString("data")).getJSONObject(0).getIntValue("golds"));

        // The mine tab's 充值钻石, then the recharge page's link to the records: the diamonds tab lists both, newest first.
        TestSession.openMineTab(main);
        Finger.tap(TestSession.find(main.getWindow().getDecorView(), TestSession.shownText("\u5145\u503c\u94bb\u77f3")));
        RechargeActivity recharge = screens.follow(RechargeActivity.class);
        Finger.tap(TestSession.find(recharge.getWindow().getDecorView(), TestSession.shownText(recharge.getString(R.string.vip_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View root = records.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, "Whole comic: ") && TestSession.shows(root, records.getString(R.string.mine_diamonds, 10)));
        assertEquals(Arrays.asList("-40", "+50"), TestSession.texts(root, v -> v.getId() == R.id.item_right && ((TextView) v).length() > 0));
        assertTrue(TestSession.shows(root, "Diamond recharge"));
        start.screenshot(records);
    }

    @Test
    public void ticketsVouchersChasingCardsAndDiamondsAreEmptyWhileNothingIsPaid() throws Exception {
        TestSession.loginByPhone(server, "13700000022");
        App app = App.getInstance();
        String[][] tabs = {{"readVoucher", app.getString(R.string.my_wallet_read_card_empty)}, {"cashCoupon", app.getString(R.string.cash_coupon_empty)},
                {"chaseUpdateCard", app.getString(R.string.chasing_card_empty)}, {"gemstone", app.getString(R.string.diamond_empty)}};
        for (String[] tab : tabs) {
            AccountRecordActivity.startActivity(app, tab[0]);
            View root = start(AccountRecordActivity.class, shadowOf(app).getNextStartedActivity()).getWindow().getDecorView();
            waitOnClock(() -> TestSession.shows(root, tab[1]));
        }
        assertEquals(0, UserManager.getInstance().getUser().diamonds);
    }

    @Test
    public void advanceCouponTabsAreEmptyWhileNoDrawIsPaid() throws Exception {
        TestSession.loginByPhone(server, "13700000024");
        AccountRecordActivity.startActivity(App.getInstance(), "preemptiveTicket");
        Activity records = start(AccountRecordActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        View root = records.getWindow().getDecorView();
        AppStart shots = new AppStart(new File("target/screens"));
        TestSession.waitFor(() -> TestSession.shows(root, records.getString(R.string.no_available_advance_coupon)));
        shots.screenshot(records);
        AccountScreens.tap(records.findViewById(R.id.tv_used));
        TestSession.waitFor(() -> TestSession.shows(root, records.getString(R.string.no_used_advance_coupon_record)));
        shots.screenshot(records);
    }

    @Test
    public void walletFromTheMineTabOffersVipToAUserWhoNeverHadIt() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File("target/screens"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2).performClick();
        Activity wallet = start(MyWalletActivity.class, shadowOf(main).getNextStartedActivity());
        View root = wallet.getWindow().getDecorView();
        // Its VIP row: no expiry ever, so no hours counted, but the offer to become VIP.
        waitOnClock(() -> TestSession.shows(root, App.getInstance().getString(R.string.purchase_vip_get_privilege)));
        assertFalse(TestSession.shows(root, "\u5c0f\u65f6"));
        start.screenshot(wallet);
    }

    @Test
    public void walletTellsHowLongAgoTheVipLapsed() throws Exception {
        TestSession.loginByPhone(server, "13700000023");
        // A VIP that ran out 5 hours ago, then one that ran out 3 days ago.
        UserManager.getInstance().getUser().diamondViptime = System.currentTimeMillis() - 5 * 3600_000L - 60_000L;
        View root = start(MyWalletActivity.class, new Intent(App.getInstance(), MyWalletActivity.class)).getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, "\u5df2\u8fc7\u671f5\u5c0f\u65f6"));
        UserManager.getInstance().getUser().diamondViptime = System.currentTimeMillis() - 3 * 86400_000L - 60_000L;
        View later = start(MyWalletActivity.class, new Intent(App.getInstance(), MyWalletActivity.class)).getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(later, "\u5df2\u8fc7\u671f3\u5929"));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = screens.start(type, intent);
        TestSession.idle();
        return activity;
    }

    /** A main screen started here, signed in, or a wallet left open would take the next test's sign-in: all are closed. */
    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
