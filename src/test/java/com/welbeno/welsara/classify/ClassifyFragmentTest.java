package com.welbeno.welsara.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** The classify tab of MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void choosingACategoryListsItsComics() throws Exception {
        System.setProperty("welsara.server", server.url());
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        tabs.getTabAt(1).select();
        ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        // The server's categories are the tabs; tapping "Fantasy" lists its comics.
        View fantasy = findText(classify.mRecyclerView, "Fantasy");
        ((View) fantasy.getParent()).performClick();
        waitFor(() -> !titles(classify.mViewPager2).isEmpty());
        assertEquals(Arrays.asList("Dragon Ledger", "Moon Garden"), titles(classify.mViewPager2));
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
            PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = main.findViewById(R.id.maintab_tabs);
            tabs.getTabAt(1).select();
            ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().get(1);
            // The category list failed: the server-error state with a retry button.
            waitFor(() -> shown(classify.mViewPager2, R.id.btn_try_again) != null);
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
            waitFor(() -> titles(classify.mViewPager2).size() == 6);
            assertEquals(6, titles(classify.mViewPager2).size());
        } finally {
            failing.stop(0);
        }
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The comic titles the user scrolls through in the shown list page. */
    private static List<String> titles(View pager) {
        List<RecyclerView> lists = new ArrayList<>();
        findShownLists(pager, lists);
        Set<String> out = new LinkedHashSet<>();
        for (RecyclerView list : lists) {
            for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                list.scrollToPosition(pos);
                shadowOf(Looper.getMainLooper()).idle();
                collect(list, R.id.tv_title, out);
            }
        }
        return new ArrayList<>(out);
    }

    private static void findShownLists(View v, List<RecyclerView> out) {
        if (v.getId() == R.id.recyclerView && v.isShown() && v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findShownLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collect(View v, int id, Set<String> out) {
        if (v instanceof TextView && v.getId() == id && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
