package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.main.helper.HomePageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/**
 * A home section's "更多": a section that shows fewer comics than it holds says show_more, its "更多"
 * opens the more list, and the more list answers only the section asked (names through the loader
 * that ComicListFragment uses).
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
    public void homeSectionsMoreOpensTheListOfAllItsComics() {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        TestSession.waitFor(() -> {
            RecyclerView sections = home.recommendFragment.getView() == null ? null : home.recommendFragment.getView().findViewById(R.id.recyclerView);
            if (sections == null || sections.getAdapter() == null || sections.getAdapter().getItemCount() < 3) {
                return false;
            }
            sections.scrollToPosition(2); // the "Popular" section's header
            TestSession.idle();
            return more(sections) != null;
        });
        more(home.recommendFragment.getView()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("intent_section_id"));
        ComicMoreActivity list = Robolectric.buildActivity(ComicMoreActivity.class, next).setup().get();
        // The "Popular" section shows 4 comics on the home and all 6 here (the list's layout gives it no height yet).
        TestSession.waitFor(() -> {
            RecyclerView comics = list.findViewById(R.id.recyclerView);
            return comics != null && comics.getAdapter() != null && comics.getAdapter().getItemCount() == 6;
        });
    }

    /** The shown "更多" of a home section that has more. */
    private static View more(View root) {
        return TestSession.find(root, v -> v.getId() == R.id.tv_more && v.isShown() && v.hasOnClickListeners());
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
