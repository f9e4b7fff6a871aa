package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/**
 * A section's more list answers only the section asked, on a channel other than the home one, and
 * none for an unknown section (names through the loader that ComicListFragment uses).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionMoreTest extends WithAppServer {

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
    public void otherChannelsSectionMoreListsItsComics() {
        // The home channel's more (top/v5/more) is HomeSectionMoreTest's; other channels load top/classify/more.
        TestSession.startAsVisitor();
        assertEquals("[Romance, Paper Moon Cafe, Moon Garden]", more(102, "ch2").toString());
    }

    @Test
    public void unknownSectionHasNoMore() {
        TestSession.startAsVisitor();
        assertEquals("[none: section not found]", more(HomePageLoader.HOME_CHANNEL_ID, "x9").toString());
    }
}
