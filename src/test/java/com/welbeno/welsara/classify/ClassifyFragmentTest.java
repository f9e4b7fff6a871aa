package com.welbeno.welsara.classify;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The classify tab of MainActivity against the server stand-in: a category's comics in its 最热 and 最新 orders, a failed list's retry. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends WithAppServer {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void hotAndNewOrderTheCategorysComics() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        Finger.tap(TestSession.find(main.findViewById(R.id.maintab_tabs), TestSession.shownText(main.getString(R.string.m_nav_classify))));
        ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClassifyFragment).findFirst().get();
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        // The server's categories are the tabs, each name on one line; "Fantasy" lists its comics most popular first, then newest first.
        for (TextView name : TestSession.<TextView>findAll(classify.mRecyclerView, TestSession.shownId(R.id.tab_name))) {
            float room = name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight();
            assertTrue(name.getText() + " on one line", name.getPaint().measureText(name.getText().toString()) <= room);
        }
        assertListed(classify, "Fantasy", classify.mHotBtn, "Dragon Ledger", "Moon Garden");
        assertListed(classify, "Fantasy", classify.mNewBtn, "Moon Garden", "Dragon Ledger");
        // The three orders read apart, a character's width at least between their words, the chosen one in its own colour.
        assertReadApart(classify.mRecommendBtn, classify.mHotBtn);
        assertReadApart(classify.mHotBtn, classify.mNewBtn);
        assertNotEquals(classify.mNewBtn.getCurrentTextColor(), classify.mHotBtn.getCurrentTextColor());
        start.screenshot(main);
    }

    @Test
    public void orderTappedRightAfterTheCategoryApplies() throws InterruptedException {
        ClassifyFragment classify = openClassify();
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        tapCategory(classify, "Romance");
        // One frame later, as the category's page asks for its list, the reader taps 最新.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        classify.mNewBtn.performClick();
        List<String> want = Arrays.asList("Moon Garden", "Paper Moon Cafe");
        waitOnClock(() -> titles(classify.mViewPager2).equals(want));
        assertEquals(want, titles(classify.mViewPager2));
    }

    @Test
    public void aFailedListOffersRetryWhichThenListsTheComics() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            // No cached categories either: the classify tab falls back to its built-in tabs.
            ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
            System.setProperty("welsara.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            ClassifyFragment classify = openClassify();
            // The category list failed: the server-error state with a retry button.
            waitOnClock(() -> shown(classify.mViewPager2, R.id.btn_try_again) != null);
            View retry = shown(classify.mViewPager2, R.id.btn_try_again);
            View loading = retry;
            while (loading.getId() != R.id.loadingView) {
                loading = (View) loading.getParent();
            }
            assertEquals(classify.getString(R.string.msg_server_error),
                    ((TextView) loading.findViewById(R.id.tv_load_tip)).getText().toString());

            // The server is back: retry lists every comic of the first tab ("all").
            System.setProperty("welsara.server", server.url());
            retry.performClick();
            waitOnClock(() -> titles(classify.mViewPager2).size() == 6);
            assertEquals(6, titles(classify.mViewPager2).size());
        } finally {
            failing.stop(0);
        }
    }

    /** Taps the category tab and the order button, then waits (up to about 30 s) for the list shown to hold the titles in order. */
    private static void assertListed(ClassifyFragment classify, String category, View order, String... expected) throws InterruptedException {
        tapCategory(classify, category);
        waitOnClock(() -> titles(classify.mViewPager2).size() == expected.length);
        waitOnClock(order::isEnabled); // each order takes a tap a second after the last
        Finger.tap(order);
        List<String> want = Arrays.asList(expected);
        List<String> seen = new ArrayList<>();
        waitOnClock(() -> {
            seen.clear();
            seen.addAll(titles(classify.mViewPager2));
            return seen.equals(want);
        });
        assertEquals(want, seen);
    }

    private static void assertReadApart(TextView first, TextView next) {
        float firstEnds = first.getLeft() + first.getTotalPaddingLeft() + first.getPaint().measureText(first.getText().toString());
        assertTrue(next.getLeft() + next.getTotalPaddingLeft() - firstEnds >= first.getTextSize());
    }

    private static View shown(View root, int id) {
        return TestSession.find(root, v -> v.getId() == id && v.isShown());
    }

    /** The classify tab, selected on the main screen. */
    private static ClassifyFragment openClassify() {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.maintab_tabs)).getTabAt(1).select();
        return (ClassifyFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /** Taps the category tab of the name. */
    private static void tapCategory(ClassifyFragment classify, String name) {
        View label = TestSession.find(classify.mRecyclerView, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText()));
        Finger.tap((View) label.getParent());
    }

    /** The comic titles the user scrolls through in the shown list page. */
    private static List<String> titles(View pager) {
        Set<String> out = new LinkedHashSet<>();
        for (RecyclerView list : TestSession.<RecyclerView>findAll(pager, v -> v.getId() == R.id.recyclerView && v.isShown() && v instanceof RecyclerView)) {
            out.addAll(TestSession.scrolledTexts(list, R.id.tv_title));
        }
        return new ArrayList<>(out);
    }
}
