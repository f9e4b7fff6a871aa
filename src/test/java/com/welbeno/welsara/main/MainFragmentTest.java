package com.welbeno.welsara.main;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytatro.adapter.mul.MulItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.adapter.HomeAdapter;
import com.welbeno.welsara.main.adapter.HomePageMiniRank;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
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
            return itemOf(list, HomeRecommendItem.class) >= 0;
        });
        list.scrollToPosition(itemOf(list, HomeRecommendItem.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(TestSession.shows(list, "3话 Harbor Lights"));
    }

    @Test
    public void homeLoadMoreEndsWhenTheInfoStreamRunsOut() throws Exception {
        System.setProperty("welsara.server", server.url());
        View page = startHome().recommendFragment.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);
        // Pulled up at its end again and again, the home loads its lower sections, hears the book
        // list has no more, then loads the info stream until a page comes back with no sections:
        // each load ends, and the list can be pulled again.
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 100_000);
            Finger.drag(list.getRootView(), list, -600);
            waitOnClock(() -> refresh.getState() == RefreshState.None);
        }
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

    @Test
    public void homeRankSectionShowsARankThatHasNoComicsYet() throws Exception {
        // The home's rank section (style 12): a rank with its comics, and a new one without any.
        HttpServer front = serverAddingToUpperHome(JSON.parseObject("{'section_id':'r12','section_name':'Ranks','display_type':12,"
                + "'show_type':1,'rank_info':[{'rank_name':'Popular','rank_info':[{'comic_id':'10001','comic_name':'Sky Harbor'},"
                + "{'comic_id':'10005','comic_name':'Dragon Ledger'}]},{'rank_name':'Rising'}]}"));
        try {
            ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
            System.setProperty("welsara.server", "http://127.0.0.1:" + front.getAddress().getPort());
            RecyclerView list = startHome().recommendFragment.getView().findViewById(R.id.recyclerView);
            waitOnClock(() -> itemOf(list, HomePageMiniRank.class) >= 0);
            int at = itemOf(list, HomePageMiniRank.class);
            list.scrollToPosition(at);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Both ranks are tabs, and the first one lists its comics.
            View rank = list.getLayoutManager().findViewByPosition(at);
            assertTrue(TestSession.shows(rank, "Rising"));
            assertTrue(TestSession.shows(rank, "Sky Harbor"));
        } finally {
            System.setProperty("welsara.server", server.url());
            front.stop(0);
        }
    }

    /** A server that answers as the server stand-in does, with the section added to the upper home. */
    private static HttpServer serverAddingToUpperHome(JSONObject section) throws IOException {
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", ex -> {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Accept-Encoding") && !k.equalsIgnoreCase("Content-Length")) {
                    v.forEach(x -> c.addRequestProperty(k, x));
                }
            });
            byte[] sent = ex.getRequestBody().readAllBytes();
            if (sent.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(sent);
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            if (ex.getRequestURI().getPath().endsWith("top/v6/homepage_upper")) {
                JSONObject answer = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                answer.getJSONArray("data").add(section);
                body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            if (c.getContentType() != null) {
                ex.getResponseHeaders().add("Content-Type", c.getContentType());
            }
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        front.start();
        return front;
    }

    private static int itemOf(RecyclerView list, Class<?> type) {
        List<MulItem> items = ((HomeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (type.isInstance(items.get(i))) {
                return i;
            }
        }
        return -1;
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
