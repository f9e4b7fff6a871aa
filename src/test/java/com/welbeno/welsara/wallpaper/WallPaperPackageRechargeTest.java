/*
 * Logs in a new phone user without granting any diamonds, then opens the package buy from
 * collected wallpaper 502 and selects both unbought wallpapers. The pay button must then show the
 * not-enough prompt, and tapping it must show the recharge panel while the page stays open.
 */
package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The package buy of a user without diamonds enough: 余额不足，去购买 opens the recharge panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallPaperPackageRechargeTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void tooFewDiamondsOpenTheRechargePanel() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-multiple-recharge"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000320");
        Activity buy = screens.openCollectedWallpaper(main, 502);
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_package_buy));
        Activity page = screens.follow(WallPaperMultiplePurchaseActivity.class);
        RecyclerView list = page.findViewById(R.id.refresh).findViewById(R.id.recyclerView);
        // The page must list both wallpapers before 全选 is tapped, or the selection would cover
        // fewer rows.
        TestSession.waitFor(() -> list.getChildCount() == 2);
        AppStart.idle(1);
        // Choosing both wallpapers is what leaves the pay button showing the not-enough text
        // checked below rather than a buy prompt.
        Finger.tap(page.findViewById(R.id.ll_select_all));
        TextView pay = page.findViewById(R.id.tv_pay_action);
        assertEquals(page.getString(R.string.not_enough_go_to_buy), pay.getText().toString());

        // 余额不足，去购买 opens the recharge panel over the page, which stays up.
        Finger.tap(pay);
        // Runs the work posted by the tap before the panel's visibility is read.
        TestSession.idle();
        assertTrue(page.findViewById(R.id.rechargeDiamondView).isShown());
        // The page must not be finishing: the tap opens the panel on this page instead of leaving
        // it.
        assertFalse(page.isFinishing());
        start.screenshot(page);
    }
}
