/*
 * Has one user spend 45 star coins on a five-coupon draw in group 1, then signs in as a second
 * user. As that second user, the test opens the advance coupon page and taps its danmaku strip to
 * reach the draw records. It checks that the records list the five coupons newest first and name
 * the first user on every row. The expected row texts are built from the same string resources the
 * rows use, so the test follows the resource wording rather than fixed text.
 */
package com.welbeno.welsara.mine.advancecoupon;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import appserver.PaidBalances;

/**
 * The advance coupon page's danmaku strip opens the record of what users drew: another user's five
 * draws, newest first, each with who drew it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AdvanceCouponOtherRecordTest extends WithAppServer {

    /**
     * Collects the coupon page and the records page reached with follow, for closing in the
     * teardown.
     */
    private final AccountScreens screens = new AccountScreens();
    private MainActivity main;

    @Test
    public void danmakuStripListsAnotherUsersDrawsNewestFirst() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        // Another user draws five coupons of the summer group with 45 star coins once paid: 1-star ones of
        // its three comics, then 2-star ones of the first two.
        TestSession.loginByPhone(server, "13700000191");
        // The uid is captured while the drawing user is signed in, because the login below
        // switches the session to the viewer.
        String drawer = UserManager.getInstance().getUid();
        PaidBalances.starCoins(server, drawer, 45);
        // This post names the drawer with uid, not myuid, and spends the 45 coins in one
        // five-coupon draw.
        post("api/v1/comics/advance_coupon/draw", "uid=" + drawer + "&group_id=1&penta_draw=1");
        // Viewing as a different user is what makes these someone else's draws on the records
        // page.
        TestSession.loginByPhone(server, "13700000192");
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 6).performClick();
        AdvanceCouponActivity page = screens.follow(AdvanceCouponActivity.class);
        Finger.tap(page.findViewById(R.id.flDanmu));
        AdvanceCouponOtherRecordActivity records = screens.follow(AdvanceCouponOtherRecordActivity.class);
        View root = records.getWindow().getDecorView();
        // Rows load asynchronously, so the test waits until all five name views exist before
        // comparing anything.
        TestSession.waitOnClock(() -> TestSession.texts(root, v -> v.getId() == R.id.tvName).size() == 5);
        start.screenshot(records);
        // This is the draw order reversed: the two 2-star coupons drawn last come first, then the
        // three 1-star ones.
        assertEquals(Arrays.asList(drawn(records, "The Last Courier", 2), drawn(records, "Sky Harbor", 2), drawn(records, "Dragon Ledger", 1),
                drawn(records, "The Last Courier", 1), drawn(records, "Sky Harbor", 1)), shown(root));
        // Every row must show the same drawer, written as "Reader " followed by that uid.
        assertEquals(Collections.nCopies(5, "Reader " + drawer), TestSession.texts(root, v -> v.getId() == R.id.tvName));
    }

    /** The rows' coupons as "comic star", top down. */
    private static List<String> shown(View root) {
        // Coupon names and stars are gathered as two lists and paired by index; a star list
        // shorter than the name list makes get throw.
        List<String> comics = TestSession.texts(root, v -> v.getId() == R.id.tvCouponName);
        List<String> stars = TestSession.texts(root, v -> v.getId() == R.id.tvStar);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < comics.size(); i++) {
            rows.add(comics.get(i) + " " + stars.get(i));
        }
        return rows;
    }

    private static String drawn(AdvanceCouponOtherRecordActivity records, String comic, int star) {
        // For ("Sky Harbor", 2), this joins the hit-target text for Sky Harbor and the level text
        // for 2 with one space, which is the same shape shown produces from each row.
        return records.getString(R.string.advance_coupon_hit_target, comic) + " " + records.getString(R.string.advance_coupon_level_1, star);
    }

    @After
    public void closeScreens() {
        // The records and coupon pages are closed before the main activity they were opened over.
        screens.closeAll();
        if (main != null) {
            AccountScreens.close(main);
        }
    }
}
