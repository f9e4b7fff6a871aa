package com.welbeno.welsara.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


/** The rank screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest extends WithAppServer {

    /** A rank page cached by one case would otherwise show first in the next. */
    @After
    public void dropCachedRanks() {
        ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void rankListShowsComicsByPopularity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.startAsVisitor();
        RankActivity.start(app, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        TestSession.waitOnClock(() -> {
            names.addAll(comicNames(rank.getWindow().getDecorView()));
            return !names.isEmpty();
        });
        // The first rank type's list, most popular first.
        assertEquals(Arrays.asList("Sky Harbor", "Dragon Ledger", "The Last Courier", "Paper Moon Cafe", "Moon Garden", "Laugh Track"), names);
        // Each rank number stands beside its own comic's cover: "04" beside the 4th.
        RecyclerView list = TestSession.find(rank.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()
                && TestSession.find(v, TestSession.shownId(R.id.comic_name)) != null);
        list.scrollToPosition(3);
        TestSession.idle();
        View row = (View) TestSession.find(list, TestSession.shownText("Paper Moon Cafe")).getParent().getParent();
        TextView number = row.findViewById(R.id.tv_rank_num);
        assertEquals("04", number.getText().toString());
        int[] numberAt = new int[2], coverAt = new int[2];
        number.getLocationInWindow(numberAt);
        View cover = row.findViewById(R.id.iv_comic_cover);
        cover.getLocationInWindow(coverAt);
        int middle = numberAt[1] + number.getHeight() / 2;
        assertTrue(middle > coverAt[1] && middle < coverAt[1] + cover.getHeight());
    }

    @Test
    public void rankListOnOnePageSaysThereIsNoMoreAtItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.startAsVisitor();
        RankActivity.start(app, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        View window = rank.getWindow().getDecorView();
        TestSession.waitOnClock(() -> !comicNames(window).isEmpty());
        // The six comics came on the first page (of 15): at the list's end the user pulls up, and
        // the footer says there is no more rather than loading further pages.
        pullAtTheListsEnd(window);
        TestSession.waitOnClock(() -> TestSession.shows(rank.findViewById(R.id.classicsFooter), ClassicsFooter.REFRESH_FOOTER_NOTHING));
        assertEquals(6, comicNames(window).size());
    }

    /**
     * The rank page's other style (RankFragment, which RankActivity shows when the A/B flag is off):
     * the six comics came on a page of 15, so at the list's end a pull up loads nothing more.
     */
    @Test
    public void rankListOfTheOtherStyleLoadsNoMorePagesAfterAShortOne() throws Exception {
        TestSession.startAsVisitor();
        RankActivity rank = openOtherStyle().get();
        View window = rank.getWindow().getDecorView();
        TestSession.waitOnClock(() -> comicNames(window).size() == 6);
        pullAtTheListsEnd(window);
        assertFalse(TestSession.onScreen(rank.findViewById(R.id.classicsFooter)));
        assertEquals(6, comicNames(window).size());
    }

    /**
     * The other style: the user taps another rank tab while the first one's comics are listed, and
     * that tab's list fails. The error view offers a retry rather than leaving a blank page.
     */
    @Test
    public void rankTabOfTheOtherStyleWhoseListFailsOffersRetry() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            TestSession.startAsVisitor();
            RankActivity rank = openOtherStyle().get();
            View window = rank.getWindow().getDecorView();
            TestSession.waitOnClock(() -> comicNames(window).size() == 6);
            System.setProperty("welsara.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            TestSession.tapText(window, "新作榜");
            TestSession.waitOnClock(() -> TestSession.find(window, TestSession.shownId(R.id.btn_try_again)) != null);
            assertTrue(comicNames(window).isEmpty());
        } finally {
            System.setProperty("welsara.server", server.url());
            failing.stop(0);
        }
    }

    /**
     * The other style: the user taps another rank tab and leaves the rank page before its list
     * comes. The list that comes then to the closed page is dropped.
     */
    @Test
    public void rankTabOfTheOtherStyleLeftBeforeItsListComes() throws Exception {
        ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
        TestSession.startAsVisitor();
        ActivityController<RankActivity> controller = openOtherStyle();
        View window = controller.get().getWindow().getDecorView();
        TestSession.waitOnClock(() -> comicNames(window).size() == 6);
        TestSession.tapText(window, "新作榜");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // The list came once its first page is cached, which the app does just before handing it on.
        TestSession.waitOnClock(() -> ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).getAsObject("cache_data_rank_typenew") != null);
    }

    /**
     * The other style, on a rank of three full pages: a pull at the list's end fails, and the next
     * pull loads the second page, not the third.
     */
    @Test
    public void rankListOfTheOtherStyleLoadsTheFailedPageOnTheNextPull() throws Exception {
        int[] asked = new int[4];
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/", ex -> {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            int page = query.contains("page_num=3") ? 3 : query.contains("page_num=2") ? 2 : 1;
            if (!ex.getRequestURI().getPath().endsWith("leaderboard/v1") || (page == 2 && asked[2]++ == 0)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            JSONArray lists = new JSONArray();
            for (int i = 1; i <= 15; i++) {
                JSONObject comic = new JSONObject();
                comic.put("comic_id", String.valueOf(page * 100 + i));
                comic.put("comic_name", "Page " + page + " #" + i);
                lists.add(comic);
            }
            JSONObject data = new JSONObject();
            data.put("lists", lists);
            JSONObject body = new JSONObject();
            body.put("status", 0);
            body.put("data", data);
            byte[] out = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        pages.start();
        try {
            ComicUtils.getDataCache(RuntimeEnvironment.getApplication()).clear();
            TestSession.startAsVisitor();
            System.setProperty("welsara.server", "http://127.0.0.1:" + pages.getAddress().getPort());
            RankActivity rank = openOtherStyle().get();
            View window = rank.getWindow().getDecorView();
            TestSession.waitOnClock(() -> comicNames(window).size() == 15);
            pullAtTheListsEnd(window);
            TestSession.waitOnClock(() -> asked[2] == 1 && !TestSession.onScreen(rank.findViewById(R.id.classicsFooter)));
            pullAtTheListsEnd(window);
            TestSession.waitOnClock(() -> comicNames(window).size() == 30);
            assertTrue(comicNames(window).toString(), comicNames(window).contains("Page 2 #1"));
        } finally {
            System.setProperty("welsara.server", server.url());
            pages.stop(0);
        }
    }

    /** The rank page showing its other style (RankFragment), as the user opens it. */
    private static ActivityController<RankActivity> openOtherStyle() {
        Application app = RuntimeEnvironment.getApplication();
        RankActivity.start(app, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<RankActivity> controller = Robolectric.buildActivity(RankActivity.class, intent).setup();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, RankFragment.newInstance(""),
                RankActivity.class.getCanonicalName()).commitNow();
        return controller;
    }

    /** The user scrolls the shown rank list to its end and pulls up there. */
    private static void pullAtTheListsEnd(View window) {
        RecyclerView list = TestSession.find(window, v -> v instanceof RecyclerView && v.isShown()
                && TestSession.find(v, TestSession.shownId(R.id.comic_name)) != null);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSession.idle();
        Finger.drag(window, list, -600);
    }

    /** The comic names the user scrolls through in the shown rank list. */
    private static List<String> comicNames(View root) {
        Set<String> out = new LinkedHashSet<>();
        for (RecyclerView list : TestSession.<RecyclerView>findAll(root, v -> v instanceof RecyclerView && v.isShown())) {
            out.addAll(TestSession.scrolledTexts(list, R.id.comic_name));
        }
        return new ArrayList<>(out);
    }
}
