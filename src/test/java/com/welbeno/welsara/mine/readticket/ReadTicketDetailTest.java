package com.welbeno.welsara.mine.readticket;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The reading card details, from the account records' reading tickets: nothing was ever paid, so the used
 * tickets load as none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadTicketDetailTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;

    @Test
    public void recordsTicketDetailsListNoUsedTicketWhileNothingIsPaid() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000194");
        TestSession.openMineTab(main);
        // The mine tab's 充值钻石, the recharge page's link to the records, then their 阅读券 tab.
        Finger.tap(TestSession.find(main.getWindow().getDecorView(), TestSession.shownText("\u5145\u503c\u94bb\u77f3")));
        RechargeActivity recharge = screens.follow(RechargeActivity.class);
        Finger.tap(TestSession.find(recharge.getWindow().getDecorView(), TestSession.shownText(recharge.getString(R.string.vip_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View recordsRoot = records.getWindow().getDecorView();
        Finger.tap(TestSession.find(records.findViewById(R.id.tab_strip), TestSession.shownText("\u9605\u8bfb\u5238"))); // 阅读券
        TestSession.waitOnClock(() -> TestSession.find(recordsRoot, TestSession.shownId(R.id.tv_bottom_left)) != null);
        start.screenshot(records);
        Finger.tap(TestSession.find(recordsRoot, TestSession.shownId(R.id.tv_bottom_left)));
        ReadTicketDetailActivity details = screens.follow(ReadTicketDetailActivity.class);
        View root = details.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(root, details.getString(R.string.no_data_tips)));
        start.screenshot(details);
        assertFalse(TestSession.shows(root, details.getString(R.string.msg_server_error)));
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
