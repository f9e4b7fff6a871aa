package com.welbeno.welsara.cartoon_video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;

/**
 * The shelves' cartoon history (书架 → 短视频 → 历史): the cartoons the user watched, the last watched
 * first, each at the episode where it was left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CartoonHistoryTest extends WithAppServer {

    @Test
    public void watchedCartoonsAreListedLastWatchedFirst() throws Exception {
        AppStart start = new AppStart(new File("target/screens/cartoon-history"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000053");
        // Both cartoons are in the user's collection (collected on another device), whose rows open their pages.
        post("animation/v1/collection", "anim_id=8001&uid=" + UserManager.getInstance().getUid());
        post("animation/v1/collection", "anim_id=8002&uid=" + UserManager.getInstance().getUid());
        View root = main.getWindow().getDecorView();
        tap(root, "书架");
        AppStart.idle(1);
        tap(root, "短视频");
        TestSession.waitFor(() -> TestSession.shows(root, "Sky Harbor: The Series") && TestSession.shows(root, "Dragon Ledger: Shorts"));
        watch(root, "Sky Harbor: The Series");
        watch(root, "Dragon Ledger: Shorts");
        tap(root, "历史");
        TestSession.waitFor(() -> TestSession.texts(root, v -> v.getId() == R.id.tv_title && TestSession.onScreen(v)).size() == 2);
        assertEquals(Arrays.asList("Dragon Ledger: Shorts", "Sky Harbor: The Series"),
                TestSession.texts(root, v -> v.getId() == R.id.tv_title && TestSession.onScreen(v)));
        // Each was left at its first episode, the one its page plays first.
        assertEquals(Arrays.asList(main.getString(R.string.look_history_last_episode_1, "Dragon Ledger: Shorts 1", "Episode 1"),
                main.getString(R.string.look_history_last_episode_1, "Sky Harbor: The Series 1", "Episode 1")),
                TestSession.texts(root, v -> v.getId() == R.id.tv_sub_title_1 && TestSession.onScreen(v)));
        AppStart.idle(1);
        start.screenshot(main);
    }

    /** The history could not load (the server out of reach): 编辑 says there is no history to edit. */
    @Test
    public void editOnAHistoryThatFailedToLoadSaysItIsEmpty() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File("target/screens/cartoon-history"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        View root = main.getWindow().getDecorView();
        tap(root, "书架");
        AppStart.idle(1);
        tap(root, "短视频");
        AppStart.idle(1);
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("welsara.server", "http://127.0.0.1:" + socket.getLocalPort()); // a port nothing listens on
        }
        try {
            tap(root, "历史");
            TestSession.waitFor(() -> TestSession.find(root, v -> v.getId() == R.id.btn_try_again && TestSession.onScreen(v)) != null);
            Finger.tap(TestSession.find(root, v -> v.getId() == R.id.tv_edit && TestSession.onScreen(v)));
            AccountScreens.waitForToast(main.getString(R.string.history_empty));
        } finally {
            System.setProperty("welsara.server", server.url());
        }
    }

    /** Opens the cartoon from its row and leaves its page by back: the page's player reports where it was left. */
    private static void watch(View shelves, String name) throws Exception {
        tap(shelves, name);
        ActivityController<ComicCartoonVideoDetailActivity> page = Robolectric.buildActivity(ComicCartoonVideoDetailActivity.class,
                AccountScreens.started(ComicCartoonVideoDetailActivity.class)).setup();
        TestSession.waitFor(() -> TestSession.shows(page.get().getWindow().getDecorView(), name));
        AppStart.idle(1);
        page.get().onBackPressed();
        page.pause().stop().destroy();
        TestSession.idle();
    }

    /** A finger's tap on the text shown on the screen under root. */
    private static void tap(View root, String text) {
        Finger.tap(TestSession.find(root, v -> TestSession.shownText(text).test(v) && TestSession.onScreen(v)));
    }
}
