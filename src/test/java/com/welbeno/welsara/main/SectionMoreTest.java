package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import callback.DataCallback;

/**
 * A home section's "更多": the sections that show fewer comics than they hold say show_more, and
 * the more list answers only the section asked, through the loader ComicListFragment uses.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionMoreTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Loads a page of a section as ComicListFragment does; the names, or the failure. */
    private static List<String> more(int channelId, String sectionId) {
        List<String> names = new ArrayList<>();
        SingletonCache.get(HomePageLoader.class).loadMoreSection(channelId, 1, 18, 2, sectionId, "test", new DataCallback<HomeDataComicInfo>() {
            @Override
            public void onResult(HomeDataComicInfo data, int code, String msg) {
                names.add(data == null ? "none: " + msg : data.getSection_name());
                for (HomePageItemBean c : data == null ? new ArrayList<HomePageItemBean>() : data.getComicInfoList()) {
                    names.add(c.getComic_name());
                }
            }

            @Override
            public void onFailure(int errorType, int code, String msg) {
                names.add("failed");
            }
        });
        TestSession.waitFor(() -> !names.isEmpty());
        return names;
    }

    @Test
    public void popularSectionsMoreListsAllItsComics() {
        TestSession.startAsVisitor();
        assertEquals("[Popular, Sky Harbor, Dragon Ledger, The Last Courier, Paper Moon Cafe, Moon Garden, Laugh Track]",
                more(HomePageLoader.HOME_CHANNEL_ID, "2").toString());
        assertEquals("[Romance, Paper Moon Cafe, Moon Garden]", more(102, "ch2").toString());
    }

    @Test
    public void unknownSectionHasNoMore() {
        TestSession.startAsVisitor();
        assertEquals("[none: section not found]", more(HomePageLoader.HOME_CHANNEL_ID, "x9").toString());
    }
}
