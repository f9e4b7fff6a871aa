package com.welbeno.welsara.mine.accountrecord;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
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

import appserver.PaidBalances;

/**
 * The wallet's 阅读券 card, its 明细: the common reading tickets a paid recharge gave stand in one row, whose
 * 去使用 a finger reaches inside the ticket's card; it closes the records and the wallet for the shelves tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadTicketGoUseTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;
    private MyWalletActivity wallet;

    @Test
    public void goUseOnATicketRowLeavesForTheShelves() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "read-ticket-go-use"));
        AccountRecordActivity records = openTicketRecords(start, "13700000356");
        View root = records.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, records.getString(R.string.txt_read_ticket_name1, 2)));
        start.screenshot(records);
        View use = TestSession.find(root, TestSession.shownId(R.id.tv_use));
        assertTrue(TestSession.onScreen(use));
        Finger.tap(use);
        TestSession.idle();
        assertTrue(records.isFinishing());
        assertTrue(wallet.isFinishing());
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        assertTrue(TestSession.shows(tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView(), "\u4e66\u67b6")); // 书架
        start.screenshot(main);
    }

    @Test
    public void pullingUpBelowTheLastTicketKeepsTheRows() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "read-ticket-pull-up"));
        AccountRecordActivity records = openTicketRecords(start, "13700000357");
        View root = records.getWindow().getDecorView();
        String row = records.getString(R.string.txt_read_ticket_name1, 2);
        waitOnClock(() -> TestSession.shows(root, row));
        // The one page holds every ticket: a pull up below it asks for no page past the end, and the row stays.
        SmartRefreshLayout refresh = TestSession.find(root, TestSession.shownId(R.id.refresh));
        Finger.drag(root, TestSession.find(refresh, TestSession.shownId(R.id.recyclerView)), -600);
        waitOnClock(() -> refresh.getState() == RefreshState.None);
        assertTrue(TestSession.shows(root, row));
        assertFalse(TestSession.shows(root, records.getString(R.string.my_wallet_read_card_empty)));
        start.screenshot(records);
    }

    /** A new phone user holding two common reading tickets opens the wallet's 阅读券 明细. */
    private AccountRecordActivity openTicketRecords(AppStart start, String phone) throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, phone);
        long now = System.currentTimeMillis() / 1000;
        PaidBalances.readingTickets(server, UserManager.getInstance().getUid(), 2, now, now + 7 * 86400);

        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        wallet = screens.follow(MyWalletActivity.class);
        View card = AccountScreens.walletCard(wallet, R.string.wallet_read_title);
        Finger.tap(TestSession.find(card, TestSession.shownText(wallet.getString(R.string.chase_detail))));
        return screens.follow(AccountRecordActivity.class);
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
