/*
 * Drives the app from launch past the sign check into the mine tab, clicks "more" inside the
 * account strip, and checks that the account records screen starts. The captured intent is built
 * into a real activity. The test then polls until the pager's current page is the cash coupon
 * fragment and shows the empty-list text, and saves a screenshot.
 */
package com.welbeno.welsara.mine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.accountrecord.CashCouponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The mine tab's account strip, from the start: its "more" opens the account records on the cash
 * coupons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineCashCouponEntryTest extends WithAppServer {

    @Test
    public void moreOpensTheCashCoupons() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        assertEquals(MainActivity.class, main.getClass());
        TestSession.openMineTab(main);
        View more = main.findViewById(R.id.mine_user_account_info).findViewById(R.id.more);
        // performClick fires the listener even on a hidden view, so visibility is asserted first.
        assertTrue(more.isShown());
        more.performClick();

        // Robolectric records started activities instead of launching them; the recorded intent is
        // built by hand on the next lines.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountRecordActivity.class.getName(), next.getComponent().getClassName());
        AccountRecordActivity records = Robolectric.buildActivity(AccountRecordActivity.class, next).setup().get();
        ViewPager2 pages = records.findViewById(R.id.view_pager);
        // shownPage returns null until the current page's fragment has been added, so this polls
        // rather than asserting once.
        TestSession.waitFor(() -> shownPage(records, pages) instanceof CashCouponFragment);
        // A new user has no coupons: the list says so, rather than a load error.
        String empty = records.getString(R.string.cash_coupon_empty);
        TestSession.waitFor(() -> TestSession.shows(shownPage(records, pages).getView(), empty));
        AppStart.idle(2);
        start.screenshot(records);
    }

    private static Fragment shownPage(FragmentActivity activity, ViewPager2 pages) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so the current item's
        // id finds the fragment shown.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + pages.getAdapter().getItemId(pages.getCurrentItem()));
    }
}
