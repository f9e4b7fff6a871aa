package com.welbeno.welsara.main;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.adapter.mul.MulItem;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The home tab of MainActivity (its recommend list) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends WithAppServer {

    private static final List<String> POPULAR = Arrays.asList("Sky Harbor", "Dragon Ledger", "The Last Courier", "Paper Moon Cafe");

    @Test
    public void homeRecommendListShowsTheServersComics() throws Exception {
        System.setProperty("welsara.server", server.url());
        MainFragment home = startHome();
        // The rank shortcut under the banner is a row that holds its own icon and name.
        View rank = home.recommendFragment.getView().findViewById(R.id.fl_rank);
        assertTrue(rank.findViewById(R.id.tv_rank) != null && rank.findViewById(R.id.iv_rank) != null);
        assertTrue(comicNames(home).containsAll(POPULAR));
    }

    @Test
    public void homeLowerSectionsDrawInTheirStyles() throws Exception {
        System.setProperty("welsara.server", server.url());
        RecyclerView list = startHome().recommendFragment.getView().findViewById(R.id.recyclerView);
        // Scrolled to its end, the home loads its lower sections; the recommend card (style 13)
        // names its comic's newest chapter without the leading 第.
        waitOnClock(() -> {
            list.scrollBy(0, 100_000);
            return recommendCard(list) >= 0;
        });
        list.scrollToPosition(recommendCard(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(TestSession.shows(list, "3话 Harbor Lights"));
    }

    private static int recommendCard(RecyclerView list) {
        List<MulItem> items = ((HomeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof HomeRecommendItem) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void homeOnAServerErrorShowsTheLastGoodList() throws Exception {
        AtomicInteger upperAsked = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("top/v6/homepage_upper")) {
                upperAsked.incrementAndGet();
            }
            byte[] body = "{\"status\":-1,\"msg\":\"server error\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        String failingUrl = "http://127.0.0.1:" + failing.getAddress().getPort();
        try {
            // After one good answer the home keeps showing it when the server fails.
            ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
            System.setProperty("welsara.server", server.url());
            Set<String> names = comicNames(startHome());
            assertTrue(names.toString(), names.containsAll(POPULAR));
            System.setProperty("welsara.server", failingUrl);
            assertTrue(comicNames(startHomeAgainst(upperAsked, 1)).containsAll(POPULAR));
        } finally {
            failing.stop(0);
        }
    }

    /** Starts the main screen against the failing server: waits for its n-th home request, then for the list. */
    private static MainFragment startHomeAgainst(AtomicInteger upperAsked, int n) throws InterruptedException {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitOnClock(() -> upperAsked.get() >= n);
        waitOnClock(() -> listSize(home) > 0);
        return home;
    }

    /** Starts the main screen behind the user agreement and waits until the home list has answered. */
    private static MainFragment startHome() throws InterruptedException {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitOnClock(() -> home.recommendFragment.getView() != null && listSize(home) > 0);
        return home;
    }

    private static int listSize(MainFragment home) {
        return ((RecyclerView) home.recommendFragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The comic names the user scrolls through in the home list. */
    private static Set<String> comicNames(MainFragment home) {
        RecyclerView list = home.recommendFragment.getView().findViewById(R.id.recyclerView);
        Set<String> names = new LinkedHashSet<>(TestSession.scrolledTexts(list, R.id.tv_comic_name));
        // The list settles where the user stopped (its video auto-play check runs then).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return names;
    }
}
