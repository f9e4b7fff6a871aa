/*
 * Both tests start the app, log in by phone, open the mine tab and follow its wallet entry
 * (magic-box entry 2) to MyWalletActivity, then act on the wallet's cards found by their title
 * strings. The first taps the diamonds card's two links and checks the recharge page and the
 * description URL they open; the second checks that the chasing card's count survives a diamonds
 * recharge that rebuilds the cards. The main screen is kept in a field so that the @After step can
 * close it together with the screens that `screens` followed.
 */
package com.welbeno.welsara.wallet;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import config.UrlConstants;

/**
 * The wallet's diamonds card from the mine tab: its 明细 link opens the diamonds' records entry (the
 * recharge page) and its 钻石说明 beside it opens the diamonds' description.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WalletCardLinksTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    /**
     * Stays null if a test fails before the launch, which is why closeScreens checks it before
     * closing.
     */
    private MainActivity main;

    @Test
    public void diamondsCardOpensItsRecordsAndItsDescription() throws Exception {
        // Also run at the start of the second test, so each test reloads the user config itself.
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File("target/screens/wallet-links"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000195");
        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        RecyclerView rows = wallet.findViewById(R.id.can_scroll_view);
        View card = AccountScreens.walletCard(wallet, R.string.wallet_diamonds_title);
        start.screenshot(wallet);

        // The 明细 text is searched for only inside the diamonds card found above, not the whole
        // wallet list.
        Finger.tap(TestSession.find(card, TestSession.shownText(wallet.getString(R.string.chase_detail))));
        screens.follow(RechargeActivity.class);
        // The list may have rebound its cards meanwhile: the tip is looked up in it again.
        String tip = wallet.getString(R.string.wallet_diamonds_desc_tip);
        // The wait and the tap each look the tip up again instead of keeping one view, so the tap
        // goes to a view that is bound at that moment.
        waitOnClock(() -> TestSession.find(rows, TestSession.shownText(tip)) != null);
        Finger.tap(TestSession.find(rows, TestSession.shownText(tip)));
        // The description page must be opened with the "gemstone" description URL, read from the
        // WebActivity intent's WEB_URL extra.
        assertEquals(UrlConstants.getDescUrl("gemstone"), AccountScreens.started(WebActivity.class).getStringExtra(IntentExtras.WEB_URL));
    }

    @Test
    public void chasingCardCountStaysWhenTheWalletIsRebuilt() throws Exception {
        UserManager.getInstance().loadUserConfig();
        AppStart start = new AppStart(new File("target/screens/wallet-links"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000198");
        String uid = UserManager.getInstance().getUid();
        chasingCardEarned(uid, "13700000199");
        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        // The count is read inside waitOnClock because the card's text may still be loading when
        // the wallet opens.
        waitOnClock(() -> "1".equals(count(wallet, R.string.wallet_chasing_title)));

        // Diamonds recharged meanwhile: the user is loaded again and the wallet rebuilds its cards,
        // the chasing card's count with them.
        TestSession.rechargedDiamonds(server, 30);
        // The diamonds count reaching "30" shows that the rebuild has run; only then is the
        // chasing count checked, since checking it earlier could pass before any rebuild.
        waitOnClock(() -> "30".equals(count(wallet, R.string.wallet_diamonds_title)));
        assertEquals("1", count(wallet, R.string.wallet_chasing_title));
    }

    /**
     * Reads the tvCount text of the wallet card titled by this string resource, as a String so it
     * can be compared with "1" or "30".
     */
    private static String count(MyWalletActivity wallet, int title) {
        return ((TextView) AccountScreens.walletCard(wallet, title).findViewById(R.id.tvCount)).getText().toString();
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
