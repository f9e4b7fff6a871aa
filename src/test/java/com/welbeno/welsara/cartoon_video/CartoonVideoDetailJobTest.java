package com.welbeno.welsara.cartoon_video;

import static com.welbeno.welsara.TestSession.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.presenter.ComicCartoonVideoDetailPresenter;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonDetailInfoView;
import com.welbeno.welsara.cartoon_video.ui.player.ComicCartoonVideoPlayer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.shelves.BuyCartoonChildActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import appserver.PaidBalances;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * A cartoon's detail as its page's presenter loads it: episodes in order with their prices, or a
 * cartoon that is gone; a collected cartoon is in the shelves' cartoon collection, from which its
 * page opens, where a paid episode is unlocked with diamonds and plays past its trial.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CartoonVideoDetailJobTest extends WithAppServer {

    @Test
    public void cartoonListsItsEpisodesFirstToLast() throws Exception {
        TestSession.startAsVisitor();
        ComicCartoonVideoInfo info = load("8001");
        assertEquals("Sky Harbor: The Series", info.getCartoonName());
        assertEquals(3, info.getAllComicCartoonEpisodeBean().size());
        assertEquals(800101, info.getAllComicCartoonEpisodeBean().get(0).getEpisodeIdLong());
        assertFalse(info.getAllComicCartoonEpisodeBean().get(0).needBuy());
        assertTrue(info.getAllComicCartoonEpisodeBean().get(2).needBuy());
        // With no episode played yet, the first one is selected.
        assertEquals(0, info.lastSelectPosition);
    }

    @Test
    public void unknownCartoonIsMarkedGone() throws Exception {
        TestSession.startAsVisitor();
        ComicCartoonVideoInfo info = load("9999");
        assertEquals(3, info.cartoonInfoStatus);
        assertTrue(info.isDataEmpty());
        // Its page, opened with the intent that ComicCartoonVideoDetailActivity.start builds, says
        // the video can't be played.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicCartoonVideoDetailActivity.class)
                .putExtra("intent_key_cartoon_id", "9999");
        Activity video = Robolectric.buildActivity(ComicCartoonVideoDetailActivity.class, intent).setup().get();
        View page = video.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, video.getString(com.welbeno.welsara.R.string.hint_comic_cartoon_unvalid_2)));
        assertTrue(video.findViewById(com.welbeno.welsara.R.id.loadingView).isShown());
        // The player says so too, and offers no retry.
        assertTrue(TestSession.shows(page, video.getString(com.welbeno.welsara.R.string.hint_comic_cartoon_unvalid)));
        assertFalse(TestSession.shows(page, video.getString(com.welbeno.welsara.R.string.hint_net_error)));
        AppStart.idle(1);
        new AppStart(new File("target/screens/cartoon-gone")).screenshot(video);
    }

    @Test
    public void collectedCartoonIsOpenedFromTheShelves() throws Exception {
        AppStart start = new AppStart(new File("target/screens/cartoon-collect"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000051");
        // Collected as the cartoon page's collect button does.
        new ComicCartoonVideoDetailPresenter().toggleCollect(load("8002"));
        TestSession.waitFor(() -> {
            try {
                return load("8002").isCartoonCollect();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        View root = main.getWindow().getDecorView();
        tapText(root, "书架");
        AppStart.idle(1);
        tapText(root, "短视频");
        TestSession.waitFor(() -> TestSession.shows(root, "Dragon Ledger: Shorts"));
        AppStart.idle(1);
        start.screenshot(main);
        tapText(root, "Dragon Ledger: Shorts");
        TestSession.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicCartoonVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(ComicCartoonVideoDetailActivity.class, intent).setup().get();
        View page = video.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "Dragon Ledger: Shorts"));
        assertTrue(TestSession.shows(page, video.getString(com.welbeno.welsara.R.string.msg_collected)));
        AppStart.idle(1);
        start.screenshot(video);
        // The page reads from the top: the player, then the cartoon's info, then its episodes.
        View player = video.findViewById(com.welbeno.welsara.R.id.comic_cartoon_video_player);
        View info = video.findViewById(com.welbeno.welsara.R.id.detail_cartoon_info);
        View episodes = video.findViewById(com.welbeno.welsara.R.id.episode_list_view);
        assertTrue(top(player) < top(info) && top(info) < top(episodes));
        // "全部" opens the whole episode list as a panel over the page below the player.
        tapText(page, video.getString(com.welbeno.welsara.R.string.all));
        AppStart.idle(1);
        View panel = video.findViewById(com.welbeno.welsara.R.id.all_episode_list);
        assertTrue(panel.isShown());
        assertEquals(top(player) + player.getHeight(), top(panel));
        assertEquals(page.getHeight(), top(panel) + panel.getHeight());
        start.screenshot(video);
        // Choosing the second episode there selects it in place of the first.
        ViewGroup grid = panel.findViewById(com.welbeno.welsara.R.id.rv_episode_list);
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertTrue(cell.findViewById(com.welbeno.welsara.R.id.v_root).getWidth() <= cell.getWidth());
        grid.getChildAt(1).performClick();
        AppStart.idle(1);
        ComicCartoonVideoInfo shown = ((ComicCartoonVideoPlayer) player).getComicCartoonVideoInfo();
        assertEquals(1, shown.getLastSelectEpisodePosition());
        assertTrue(shown.getAllComicCartoonEpisodeBean().get(1).isSelect());
        assertFalse(shown.getAllComicCartoonEpisodeBean().get(0).isSelect());
        start.screenshot(video);
        // It costs 20 diamonds after a trial of 60 s; the user holds 20, as a paid recharge would give them.
        PaidBalances.diamonds(server, UserManager.getInstance().getUid(), 20);
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null);
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == 20);
        // The player stand-in decodes nothing: the test reports the positions its decoder would.
        ComicCartoonVideoPlayer playing = (ComicCartoonVideoPlayer) player;
        playing.updateProgress(60_000, 20);
        View unlock = video.findViewById(R.id.tv_unlock_cartoon_btn);
        TestSession.waitFor(() -> TestSession.onScreen(unlock));
        assertTrue(TestSession.shows(unlock, "20"));
        start.screenshot(video);
        Finger.tap(unlock);
        TestSession.waitFor(() -> !unlock.isShown() && UserManager.getInstance().getDiamonds() == 0);
        // Unlocked, it plays on past its trial; back on the shelves, the bought tab lists the cartoon.
        playing.updateProgress(90_000, 30);
        assertFalse(unlock.isShown());
        start.screenshot(video);
        video.finish();
        tapText(root, "\u8d2d\u4e70"); // 购买
        TestSession.waitFor(() -> TestSession.shows(root, "\u5df2\u89e3\u95011\u96c6")); // 已解锁1集
        start.screenshot(main);
        // Its 购买记录 lists the episodes: one bought, none free.
        Finger.tap(TestSession.find(root, TestSession.shownId(R.id.rl_right_action)));
        Activity bought = Robolectric.buildActivity(BuyCartoonChildActivity.class, AccountScreens.started(BuyCartoonChildActivity.class)).setup().get();
        TestSession.waitFor(() -> TestSession.shows(bought.getWindow().getDecorView(), "\u8d2d\u4e701\u96c6\uff0c\u514d\u8d390\u96c6")); // 购买1集，免费0集
        start.screenshot(bought);
    }

    @Test
    public void episodeOneOpensAtEpisodeOne() throws Exception {
        TestSession.startAsVisitor();
        // The user last watched Moon Garden: Clips' second episode (id 2) on another device, then opens
        // its first (id 1) from a web page's link: the page plays episode 1, not the last watched one.
        post("animation/v1/view_log", "anim_id=0&chapter_id=2&play_position=0&uid=" + UserManager.getInstance().getUid());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicCartoonVideoDetailActivity.class)
                .putExtra("intent_key_cartoon_id", "0").putExtra("intent_key_episode_id", "1");
        Activity video = Robolectric.buildActivity(ComicCartoonVideoDetailActivity.class, intent).setup().get();
        ComicCartoonVideoPlayer player = video.findViewById(R.id.comic_cartoon_video_player);
        TestSession.waitFor(() -> TestSession.shows(video.getWindow().getDecorView(), "Moon Garden: Clips"));
        assertEquals(0, player.getComicCartoonVideoInfo().getLastSelectEpisodePosition());
        assertEquals(1, player.getCurrentComicCartoonEpisodeBean().getEpisodeIdLong());
    }

    @Test
    public void fourLineDescriptionOpensFromThreeLines() throws Exception {
        TestSession.startAsVisitor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicCartoonVideoDetailActivity.class)
                .putExtra("intent_key_cartoon_id", "8001");
        Activity video = Robolectric.buildActivity(ComicCartoonVideoDetailActivity.class, intent).setup().get();
        TestSession.waitFor(() -> TestSession.shows(video.getWindow().getDecorView(), "Sky Harbor: The Series"));
        // The stand-in's descriptions are one short line: the page binds one of 79 characters in
        // four lines, as it binds each info it loads.
        ComicCartoonVideoInfo info = ((ComicCartoonVideoPlayer) video.findViewById(R.id.comic_cartoon_video_player)).getComicCartoonVideoInfo();
        info.anim_desc = "A pilot keeps a floating port running.\nStorms come.\nThe crew holds.\nSeason one.";
        ((ComicCartoonDetailInfoView) video.findViewById(R.id.detail_cartoon_info)).bindVideoInfo(info);
        AppStart.idle(1);
        // It shows three lines with the arrow; a tap on the arrow shows all four.
        TextView description = video.findViewById(R.id.tv_des);
        View arrow = video.findViewById(R.id.iv_expand_des);
        assertTrue(arrow.isShown());
        assertEquals(3, description.getLineCount());
        Finger.tap(arrow);
        AppStart.idle(1);
        assertEquals(4, description.getLineCount());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The presenter's own info request (animation/v1/info), as loadEpisodeDetail subscribes to it. */
    @SuppressWarnings("unchecked")
    private static ComicCartoonVideoInfo load(String cartoonId) throws Exception {
        Method create = ComicCartoonVideoDetailPresenter.class.getDeclaredMethod("createVideoInfoObservable", String.class, String.class);
        create.setAccessible(true);
        Observable<ComicCartoonVideoInfo> info = (Observable<ComicCartoonVideoInfo>) create.invoke(new ComicCartoonVideoDetailPresenter(), cartoonId, null);
        AtomicReference<ComicCartoonVideoInfo> answer = new AtomicReference<>();
        info.subscribeOn(Schedulers.io()).subscribe(answer::set);
        TestSession.waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
