/*
 * Signs in a new phone user, gives them three monthly tickets on the test server, then spends two
 * on comic 10001 and one on comic 10003 by posting straight to the server, so the screens never
 * see those votes happen. A fourth vote must come back refused. The test then walks from the mine
 * tab through the wallet's ticket card into the account records, and checks the row titles and
 * signed amounts against the server's history. It ends with a screenshot.
 */
package com.welbeno.welsara.mine.accountrecord;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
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
 * The wallet's 月票 card, its 明细: the monthly tickets a paid membership gave and each vote the user made
 * with them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MonthTicketRecordTest extends WithAppServer {

    /**
     * Each activity reached through follow is kept here, so the teardown can close every one of
     * them with closeAll.
     */
    private final AccountScreens screens = new AccountScreens();
    /**
     * This is a field, not a local, so the teardown can close it even when an assertion fails
     * partway through; it stays null if launch never returned.
     */
    private MainActivity main;

    @Test
    public void recordsListTheTicketsGainedAndTheVotesMade() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File("target/screens/month-ticket-records"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000310");
        // The uid is read after login, so the seeding and the posts below all address this
        // account.
        String uid = UserManager.getInstance().getUid();
        // 3 monthly tickets as a paid membership gives them; on another device of the user, 2 for one comic and
        // 1 for another; a fourth is refused, and not listed.
        PaidBalances.monthlyTickets(server, uid, 3);
        post("api/v1/comics/monthly_ticket", "comicid=10001&yuepiao=2&myuid=" + uid);
        post("api/v1/comics/monthly_ticket", "comicid=10003&yuepiao=1&myuid=" + uid);
        // The 2 and 1 already spent use up all 3 tickets, so this vote gets an answer carrying
        // status 3 and adds no record.
        assertTrue(post("api/v1/comics/monthly_ticket", "comicid=10005&yuepiao=1&myuid=" + uid).contains("\"status\":3"));

        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        View card = AccountScreens.walletCard(wallet, R.string.wallet_ticket_title);
        Finger.tap(TestSession.find(card, TestSession.shownText(wallet.getString(R.string.chase_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View root = records.getWindow().getDecorView();
        // The rows arrive after an asynchronous fetch, so the test waits for the newest title
        // before reading the list.
        waitOnClock(() -> TestSession.shows(root, "Monthly ticket: The Last Courier"));
        // Newest first, the 1-ticket vote on 10003 comes first, then the 2-ticket vote on 10001,
        // then the +3 grant. The length filter drops title views that hold no text.
        assertEquals(Arrays.asList("Monthly ticket: The Last Courier", "Monthly ticket: Sky Harbor", "VIP membership"),
                TestSession.texts(root, v -> v.getId() == R.id.item_title && ((TextView) v).length() > 0));
        assertEquals(Arrays.asList("-1", "-2", "+3"), TestSession.texts(root, v -> v.getId() == R.id.item_right && ((TextView) v).length() > 0));
        start.screenshot(records);
    }

    @After
    public void closeScreens() {
        // Screens followed from main are closed before main itself.
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
