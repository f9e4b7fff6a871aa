/*
 * Checks a comic's fans rank in two ways, against the test app server. Some tests drive
 * FansRankPresenter directly through a probe view that records what it is shown. Those tests start
 * a visitor session, attach a FansProbe, request the user's own line and one rank type, and then
 * wait for the fans count. The other tests open the detail and fans rank screens through the
 * shared AccountScreens, and the After method closes these after each test. Tests that need a
 * collector post the collect to the server before the rank is read.
 */
package com.welbeno.welsara.fansrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.SpecialRankBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.rank.RankTenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * From a comic's detail: its fans rank, all-time and this week's (fan points from the store), on its
 * screen opened from the detail's fans entry, and the rank list that the comic stands in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DetailRanksTest extends WithAppServer {

    /**
     * Holds the screens that the tests open through it, so that closeScreens can close every one
     * of them after each test.
     */
    private final AccountScreens screens = new AccountScreens();

    /** A detail left open would take the next test's answers (its recommended comics) into a list it was laying out. */
    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /** The fans screen as the presenter sees it: keeps the list, count and own entry it is shown. */
    static class FansProbe implements FansRankContract.FansRankView, LifecycleOwner {
        /**
         * A MainActivity is built and taken through setup when the probe is created, so
         * getActivity and getLifecycle give the presenter a started host from the first call.
         */
        final Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> fans = new ArrayList<>();
        /**
         * Boxed so that null means the count has not been shown yet; fansOf waits on this field
         * and nothing else.
         */
        Long fansNum;
        FansRankBean myself;

        @Override
        public void showMyself(FansRankBean myself, String comicId, String comicName) {
            this.myself = myself;
        }

        @Override
        public void showFansNum(long fansNum) {
            this.fansNum = fansNum;
        }

        @Override
        public Activity getActivity() {
            return host;
        }

        @Override
        public void showLoadError(boolean isFansRank, boolean isFirstPage) {
            // A load error goes into the same list as the rows, so an assertion on the list prints
            // it rather than a missing row.
            fans.add("error");
        }

        @Override
        public void showFansRankList(List<FansRankBean> list, boolean isFansRank, boolean hasMore, boolean refresh) {
            for (FansRankBean f : list) {
                // Each row is kept as rank, name and points, for example "1 Ann 20", which is the
                // form the tests compare against.
                fans.add(f.rank + " " + f.name + " " + f.fanPoints);
            }
        }

        @Override
        public void showSpecialRank(SpecialRankBean special) {
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            // The probe's lifecycle is the host activity's lifecycle, so the presenter follows the
            // host; the cast requires MainActivity to be a LifecycleOwner.
            return ((LifecycleOwner) host).getLifecycle();
        }
    }

    /**
     * Stores the seen-agreement flag and then wires the presenter in order: the view is attached
     * before the comic is set and before either request goes out. The empty string is passed as
     * the comic name.
     */
    private static FansProbe fansOf(String comicId, int type) {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        FansProbe view = new FansProbe();
        FansRankPresenter presenter = new FansRankPresenter();
        presenter.attachView(view);
        presenter.setComic(comicId, "");
        presenter.requestMyselfFans();
        presenter.requestFansRank(type);
        // Returns as soon as the count arrives, and the rows may still be on their way, so callers
        // wait for the list size themselves.
        TestSession.waitFor(() -> view.fansNum != null);
        return view;
    }

    @Test
    public void fansRankListsTheCommentersByPoints() {
        TestSession.startAsVisitor();
        FansProbe sky = fansOf("10001", FansRankPresenter.TYPE_FANS);
        TestSession.waitFor(() -> sky.fans.size() == 2);
        // Ann and Ben have 20 points each and are listed as ranks 1 and 2 in that order. The
        // visitor has no points, so the own line's rank is 0.
        assertEquals("[1 Ann 20, 2 Ben 20]", sky.fans.toString());
        assertEquals(2L, (long) sky.fansNum);
        assertEquals(0, sky.myself.rank);
    }

    @Test
    public void aComicWithoutFansCountsNone() {
        TestSession.startAsVisitor();
        FansProbe ledger = fansOf("10006", FansRankPresenter.TYPE_FANS);
        // Waiting in fansOf has already ensured the count was shown, so this asserts that it was
        // shown as zero.
        assertEquals(0L, (long) ledger.fansNum);
    }

    @Test
    public void weeklyRankPutsANewCollectorFirst() throws Exception {
        TestSession.startAsVisitor();
        String uid = UserManager.getInstance().getUid();
        // The visitor collects comic 10001 before the weekly rank is read. This is worth 100
        // points, enough to go above the two 20-point fans.
        post("api/v1/comics/set_user_collect", "uid=" + uid + "&comic_id=10001&action=add");
        FansProbe week = fansOf("10001", FansRankPresenter.TYPE_SPECIAL);
        TestSession.waitFor(() -> week.fans.size() == 3);
        assertEquals("[1 " + UserManager.getInstance().getUser().Uname + " 100, 2 Ann 20, 3 Ben 20]", week.fans.toString());
        // The own line gives rank 1, which matches the first row of the list.
        assertEquals(1, week.myself.rank);
    }

    @Test
    public void detailsRankEntryOpensTheRankOfItsCategory() {
        TestSession.startAsVisitor();
        ComicDetailActivity detail = screens.openDetail("10005");
        // The click is made only after the rank entry exists and has a tag, which is the state in
        // which it is expected to open the rank.
        TestSession.waitFor(() -> detail.findViewById(R.id.item_rank_list_layout) != null && detail.findViewById(R.id.item_rank_list_layout).getTag() != null);
        detail.findViewById(R.id.item_rank_list_layout).performClick();
        Intent rank = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(RankTenActivity.class.getName(), rank.getComponent().getClassName());
        // The rank screen receives the list id of comic 10005's category through the intent extra.
        assertEquals("rank_fantasy", rank.getStringExtra(RankTenActivity.INTENT_BOOK_LIST_ID));
    }

    @Test
    public void detailsFansEntryOpensTheFansRankWithTheUsersOwnLine() throws Exception {
        TestSession.loginByPhone(server, "13900000171");
        ComicDetailActivity detail = screens.openDetail("10005");
        // Ann commented on it; the user puts it on the shelf from the detail.
        TestSession.waitFor(() -> detail.findViewById(R.id.fans_rank_item_layout) != null);
        // Before the user collects the comic, the entry counts one fan, Ann.
        assertTrue(TestSession.shows(detail.findViewById(R.id.fans_rank_item_layout), detail.getString(R.string.comic_details_reward_num, "1")));
        detail.findViewById(R.id.tv_collect).performClick();
        TestSession.waitFor(() -> detail.getString(R.string.msg_collected).equals(((TextView) detail.findViewById(R.id.tv_collect)).getText().toString()));
        // After the collect, the fans entry has a real height before it is clicked.
        assertTrue(detail.findViewById(R.id.fans_rank_item_layout).getHeight() > 0);
        detail.findViewById(R.id.fans_rank_item_layout).performClick();
        FansRankActivity fans = screens.follow(FansRankActivity.class);
        View root = fans.getWindow().getDecorView();
        // The user's 100 points come from the collect made on the detail.
        String myPoints = fans.getString(R.string.fans_rank_value, "100");
        // The test waits for both the user's points and the bottom own-line bar, because the
        // screenshot and the assertions after it depend on both.
        TestSession.waitFor(() -> TestSession.shows(root, myPoints) && fans.findViewById(R.id.bottom_layout).isShown());
        new AppStart(new File("target/screens/fans-rank")).screenshot(fans);
        assertTrue(TestSession.shows(root, fans.getString(R.string.fans_tag_sponsor)));
        // The user heads the all-time list with Ann below, and the own line says first.
        assertEquals(2, ((FansRankFragment) fans.getSupportFragmentManager().getFragments().get(0)).recyclerView.getAdapter().getItemCount());
        // Two fans: the user at 100 points and Ann below.
        assertEquals("2", ((TextView) fans.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals("No.1", ((TextView) fans.findViewById(R.id.tv_rank)).getText().toString());
    }

    @Test
    public void scrollingTheFansRankDownShowsItsSecondPage() throws Exception {
        TestSession.startAsVisitor();
        // 100 visitors shelve the comic (100 points each): Chen, who commented on it, is fan 101, on the second page.
        for (int i = 0; i < 100; i++) {
            post("userapi/info/v1/getuserinfo", "type=device&udid=fan" + i);
            post("api/v1/comics/set_user_collect", "udid=fan" + i + "&comic_id=10003&action=add");
        }
        Intent intent = new Intent(App.getInstance(), FansRankActivity.class).putExtra("comic_id", "10003").putExtra("comic_name", "The Last Courier");
        FansRankActivity fans = screens.start(FansRankActivity.class, intent);
        RecyclerView list = ((FansRankFragment) fans.getSupportFragmentManager().getFragments().get(0)).recyclerView;
        // The first page holds exactly 100 rows, so Chen is not on it.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 100);
        // The user scrolls to the end of the first page and on: Chen's row follows.
        list.scrollToPosition(99);
        TestSession.idle();
        Finger.drag(fans.getWindow().getDecorView(), list, -600);
        TestSession.waitOnClock(() -> TestSession.scrolledTexts(list, R.id.fans_rank_item_name).contains("Chen"));
        // The second page adds one row, bringing the total to 101.
        assertEquals(101, list.getAdapter().getItemCount());
    }

    @Test
    public void fansRankOfAComicTheServerDoesNotKnowOffersARetry() {
        TestSession.startAsVisitor();
        // Opened as FansRankActivity.startActivity opens it, for a comic the server no longer has.
        Intent intent = new Intent(App.getInstance(), FansRankActivity.class).putExtra("comic_id", "99999").putExtra("comic_name", "Gone");
        // The screen is built and taken through setup by Robolectric's controller with the same
        // extras FansRankActivity.startActivity would put.
        FansRankActivity fans = Robolectric.buildActivity(FansRankActivity.class, intent).setup().get();
        // The server refuses the comic: the all-time page says so and offers a retry, and no own line shows.
        TestSession.waitFor(() -> TestSession.shows(fans.getWindow().getDecorView(), fans.getString(R.string.msg_server_error)));
        assertEquals(true, fans.findViewById(R.id.btn_try_again).isShown());
        // The own-line bar stays hidden because nothing came back for the comic.
        assertEquals(false, fans.findViewById(R.id.bottom_layout).isShown());
        // Retrying shows the loading state: the retry button hides until the answer comes.
        fans.findViewById(R.id.btn_try_again).performClick();
        // Directly after the click the retry button is hidden while the request is out. The server
        // refuses again, so the button comes back.
        assertEquals(false, fans.findViewById(R.id.btn_try_again).isShown());
        TestSession.waitFor(() -> fans.findViewById(R.id.btn_try_again).isShown());
    }
}
