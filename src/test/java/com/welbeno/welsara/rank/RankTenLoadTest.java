/*
 * Runs RankTenPresenter against a probe subclass of RankTenActivity that records what the
 * presenter shows instead of drawing it. The helper marks the user agreement as seen, starts a
 * visitor session, attaches the probe, asks for one rank id, and waits until anything is recorded.
 * The probe lists comic names from RankTopComicItem entries followed by end, or records error on a
 * failure. One string comparison then checks both order and completeness.
 */
package com.welbeno.welsara.rank;

import static org.junit.Assert.assertEquals;

import com.cytatro.adapter.mul.MulItem;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.rank.adapter.RankTopComicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * A category's rank list (the one a comic's detail links to), through its presenter (the screen's
 * toolbar layout doesn't fit it yet): the category's comics, most popular first.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTenLoadTest extends WithAppServer {

    /** The rank screen as its presenter sees it. */
    static class RankProbe extends RankTenActivity {
        /**
         * Filled by the presenter's callbacks; rank waits only until this list is non-empty.
         */
        final List<String> shown = new ArrayList<>();

        @Override
        public void showComics(List<MulItem> list) {
            for (MulItem item : list) {
                if (item instanceof RankTopComicItem) {
                    shown.add(((RankTopComicItem) item).getComicInfo().comic_name);
                }
            }
            // Closes each delivered list, so the expected string also shows that no items followed
            // the comics.
            shown.add("end");
        }

        @Override
        public void getDataError() {
            shown.add("error");
        }

        @Override
        public String getScreenName() {
            return "rank";
        }
    }

    private static List<String> rank(String rankId) {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        RankProbe view = new RankProbe();
        TestSession.startAsVisitor();
        RankTenPresenter presenter = new RankTenPresenter();
        presenter.attachView(view);
        presenter.loadRank(rankId);
        TestSession.waitFor(() -> !view.shown.isEmpty());
        return view.shown;
    }

    @Test
    public void rankListsTheCategorysComicsByPopularity() {
        // Only the fantasy rank's two comics appear, most popular first, followed by the marker
        // from showComics.
        assertEquals("[Dragon Ledger, Moon Garden, end]", rank("rank_fantasy").toString());
    }
}
