/*
 * Checks the home's update channel and its pager of seven week days, with today at index 6. The
 * first test builds MainActivity directly, visits every day page, and then scans all child
 * fragments of the update fragment. Each serial title must appear somewhere and no completed title
 * may appear. The second test publishes chapters, launches through the sign check, and opens the
 * channel by tapping its label. It then checks the order of today's list: two comics first, then
 * an advert row at position 2.
 */
package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.ui.update.UpdateComicDayFragment;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


/** The home's "更新" channel: the week's days, today last, each listing the serial comics that update on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeUpdatesTest extends WithAppServer {

    /**
     * Titles are gathered into a set and compared with this list's size. A duplicate here would
     * keep that wait from ever finishing.
     */
    private static final List<String> SERIAL = Arrays.asList("Sky Harbor", "The Last Courier", "Dragon Ledger", "Moon Garden");
    private static final List<String> COMPLETED = Arrays.asList("Paper Moon Cafe", "Laugh Track");

    @Test
    public void everySerialComicUpdatesOnOneDayOfTheWeek() throws Exception {
        // The flag is written before the activity is built, so it is already stored when setup
        // runs.
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.viewPager.setCurrentItem(0);
        TestSession.waitFor(() -> home.updateFragment.getView() != null && days(home).getAdapter() != null
                && days(home).getAdapter().getItemCount() == 7);
        ViewPager2 days = days(home);
        // Seven pages with today last put today at index 6.
        assertEquals(6, days.getCurrentItem());
        assertEquals(true, TestSession.shows(home.updateFragment.getView().findViewById(R.id.tab_pager), "今天"));

        // The LinkedHashSet counts each title once, so its size reaches 4 only when all four
        // distinct titles have been seen.
        Set<String> listed = new LinkedHashSet<>();
        // Each day from 6 down to 0 is selected without animation, idling after each, so every day
        // page gets a fragment for the scan below to find.
        for (int day = 6; day >= 0; day--) {
            days.setCurrentItem(day, false);
            TestSession.idle();
        }
        // The scan repeats on every poll of the wait. Names found in an earlier poll stay in the
        // set.
        TestSession.waitFor(() -> {
            for (Fragment page : home.updateFragment.getChildFragmentManager().getFragments()) {
                for (String name : SERIAL) {
                    if (page.getView() != null && shown(page.getView(), name)) {
                        listed.add(name);
                    }
                }
            }
            return listed.size() == SERIAL.size();
        });
        // The pager returns to today so the screenshot shows today's page.
        days.setCurrentItem(6, false);
        TestSession.idle();
        new AppStart(new File("target/screens/updates")).screenshot(main);
        // Every child fragment is checked, including pages not on screen. A failure names the
        // completed title that was found.
        for (Fragment page : home.updateFragment.getChildFragmentManager().getFragments()) {
            for (String name : COMPLETED) {
                assertFalse(name, page.getView() != null && shown(page.getView(), name));
            }
        }
    }

    @Test
    public void todaysListShowsTheFeedAdvertAfterItsSecondComic() throws Exception {
        // Two comics have a chapter out today: today's list has at least two, whatever the weekday.
        server.publishChapter("10001");
        // With both chapters out today, today's list has at least two comics whatever the weekday.
        server.publishChapter("10003");
        AppStart start = new AppStart(new File("target/screens/updates-ad"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // The tab is opened only after advert list 26 is non-empty, so today's list can already
        // place the advert.
        TestSession.waitFor(() -> !AdvertiseManager.getInstance().getSdkAdvList(26).isEmpty());
        TestSession.tapText(main.getWindow().getDecorView(), "更新");
        MainFragment home = (MainFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        // The short-circuiting && checks the fragment view before days(home) reads from it, which
        // avoids a NullPointerException.
        TestSession.waitFor(() -> home.updateFragment.getView() != null && days(home).getAdapter() != null
                && days(home).getAdapter().getItemCount() == 7 && days(home).getCurrentItem() == 6);
        // Today's page: the two comics, then the own feed advert (the most popular comic off the shelf), then the rest.
        TestSession.waitOnClock(() -> today(home) != null && today(home).getAdapter().getItemCount() > 2);
        RecyclerView today = today(home);
        // name() scrolls before reading because findViewByPosition returns null for rows that are
        // not laid out.
        assertEquals(Arrays.asList("Sky Harbor", "The Last Courier"), Arrays.asList(name(today, 0), name(today, 1)));
        today.scrollToPosition(2);
        // Position 2 is the third row, which must hold the advert frame showing "Sky Harbor".
        TestSession.waitOnClock(() -> today.getLayoutManager().findViewByPosition(2) != null
                && TestSession.shows(today.getLayoutManager().findViewByPosition(2).findViewById(R.id.fl_ad), "Sky Harbor"));
        start.screenshot(main);
    }

    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSession.idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_comic_name)).getText().toString();
    }

    /** The list of today's page (the last day). */
    private static RecyclerView today(MainFragment home) {
        for (Fragment page : home.updateFragment.getChildFragmentManager().getFragments()) {
            // Only a shown page counts, so the visible day is returned. The method returns null
            // until such a page exists, and the waits poll on that.
            if (page instanceof UpdateComicDayFragment && page.getView() != null && page.getView().isShown()) {
                return TestSession.find(page.getView(), v -> v instanceof RecyclerView);
            }
        }
        return null;
    }

    private static ViewPager2 days(MainFragment home) {
        return home.updateFragment.getView().findViewById(R.id.viewPager);
    }

    /** Whether a TextView under the view holds the text (a day page not on screen counts too). */
    private static boolean shown(View root, String text) {
        // contentEquals needs the whole text to match, so a title that only contains the name does
        // not count.
        return TestSession.find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }
}
