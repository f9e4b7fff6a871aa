/*
 * Launches the app through its sign check, takes the home fragment's tab strip and channel pager,
 * and waits until every pager page has its own tab. Tapping the last tab must then move the pager
 * there, enlarge only that tab, and show a page whose list has rows and no empty-state text. A
 * screenshot of the result is written to the test's folder.
 */
package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.common.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** The home tab's channel strip: from the start, the server's channels become tabs that open their pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeChannelStripTest extends WithAppServer {

    @Test
    public void channelTabsFollowThePagerAndATapOpensItsPage() throws Exception {
        AppStart start = new AppStart(new File("target/screens/home-channels"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // The activity's first fragment is cast to MainFragment, so the test fails with a
        // ClassCastException if another fragment comes first.
        MainFragment home = (MainFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        PagerSlidingTabStrip strip = home.mTabStrip;
        ViewPager2 pager = home.viewPager;
        LinearLayout tabs = strip.getTabsContainer();
        // Tab count must equal page count so that tab index i and page i line up. More than two
        // pages means the last tab is never tab 0, which the scale check below relies on.
        TestSession.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 2
                && tabs.getChildCount() == pager.getAdapter().getItemCount());

        // For example, six tabs give last = 5.
        int last = tabs.getChildCount() - 1;
        tabs.getChildAt(last).performClick();
        TestSession.waitFor(() -> pager.getCurrentItem() == last);
        // The selected tab grows by MainFragment.TABSTRIP_ZOOM; the others keep their size.
        TestSession.waitFor(() -> tabs.getChildAt(last).getScaleX() == 1f + MainFragment.TABSTRIP_ZOOM);
        // The delta is 0, so tab 0 must be exactly unscaled, not just close to 1.
        assertEquals(1f, tabs.getChildAt(0).getScaleX(), 0f);
        // The channel's page shows its loaded list, with no 暂无数据 left over it.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(last);
        // The pager's only child is its inner RecyclerView, and the page is looked up there by
        // adapter position. The wait ends once the channel's own list has laid out at least one
        // row.
        TestSession.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() > 0);
        assertFalse(TestSession.shows(page, "暂无数据"));
        AppStart.idle(2);
        // The test passes only if the screenshot file was actually written.
        assertTrue(start.screenshot(main).exists());
    }
}
