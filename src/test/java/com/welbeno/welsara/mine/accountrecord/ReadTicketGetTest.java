/*
 * Opens the reading-ticket records of a user who has none and waits until both the empty notice
 * and the get-tickets link show. It then taps the link and builds the web activity from the intent
 * that tap started. The test checks that the page's underlying WebView last loaded the supply URL,
 * and that fetching that URL through a ServerRedirect client answers 200 with a body mentioning
 * reading tickets. The web controller is kept apart from the shared AccountScreens, so the
 * teardown closes it on its own.
 */
package com.welbeno.welsara.mine.accountrecord;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;


import com.canyinghao.canokhttp.util.ServerRedirect;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The wallet's 阅读券 card, its 明细, then 获取阅读券 below the ticket records: the web page opens on the
 * reading-ticket supply page that the server's config names, and the server answers it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadTicketGetTest extends WithAppServer {

    /**
     * Tracks the wallet and records screens reached with follow; the teardown's closeAll closes
     * them.
     */
    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;
    /**
     * Built by hand rather than through follow, so closeAll does not reach it; it stays null
     * unless the test gets past the tap.
     */
    private ActivityController<WebActivity> web;

    @Test
    public void getTicketsOpensTheSupplyPage() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        // The screens.dir system property moves the screenshot root; without it, the files go
        // under target/screens.
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "read-ticket-get"));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000420");

        TestSession.openMineTab(main);
        Finger.tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 2));
        MyWalletActivity wallet = screens.follow(MyWalletActivity.class);
        View card = AccountScreens.walletCard(wallet, R.string.wallet_read_title);
        Finger.tap(TestSession.find(card, TestSession.shownText(wallet.getString(R.string.chase_detail))));
        AccountRecordActivity records = screens.follow(AccountRecordActivity.class);
        View root = records.getWindow().getDecorView();
        // The new user's records answer empty before the tap, so no answer comes back to a page being closed.
        waitOnClock(() -> TestSession.find(root, TestSession.shownText(records.getString(R.string.read_ticket_get))) != null
                && TestSession.shows(root, records.getString(R.string.my_wallet_read_card_empty)));
        start.screenshot(records);
        Finger.tap(TestSession.find(root, TestSession.shownText(records.getString(R.string.read_ticket_get))));

        // Robolectric records started activities without creating them, so the intent the tap
        // started is taken and the WebActivity is set up from it here.
        web = Robolectric.buildActivity(WebActivity.class, AccountScreens.started(WebActivity.class)).setup();
        AppStart.idle(1);
        start.screenshot(web.get());
        String url = "https://m.comics.example/h5/readvoucher/supply.html";
        // The SDK's WebView is the first child of rootView, and its system WebView is what
        // Robolectric's shadow can read the last loaded URL from.
        com.tencent.smtt.sdk.WebView view = (com.tencent.smtt.sdk.WebView) ((ViewGroup) web.get().findViewById(R.id.rootView)).getChildAt(0);
        assertEquals(url, shadowOf(view.getSystemWebView()).getLastLoadedUrl());
        // The client carries the ServerRedirect interceptor, so the answer checked is wherever
        // that interceptor routes the page's URL.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new ServerRedirect()).build();
        // The try-with-resources block closes the response, and with it the body stream, even when
        // an assertion inside fails.
        try (Response page = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            String html = page.body().string();
            // Passing the html as the message prints the whole body if the phrase is missing.
            assertTrue(html, html.contains("Reading tickets"));
        }
    }

    @After
    public void closeScreens() {
        if (web != null) {
            // Runs the web activity through pause, stop and destroy before the screens beneath it
            // close.
            web.pause().stop().destroy();
        }
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
