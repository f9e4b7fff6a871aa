package com.welbeno.welsara.main;

import static com.welbeno.welsara.TestSession.shownId;
import static com.welbeno.welsara.TestSession.tapText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.inteface.SimpleResultCallback;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.WallpaperRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The HD wallpapers' more list from the start, through a paid wallpaper's buy page: one entry per
 * comic with wallpapers, and an entry opens that comic's wallpapers on the buy page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperHDMoreTest extends WithAppServer {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        TestSession.idle();
    }

    @Test
    public void moreWallpapersListsTheComicsAndOpensOnesWallpapers() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-hd-more"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000071");
        // A paid wallpaper the user collected (the buy page's collect button): the shelves' paid wallpapers list it.
        List<Boolean> done = new ArrayList<>();
        WallpaperRepository.getInstance().collectWallpaper("test", 501, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done.add(data);
            }
        });
        TestSession.waitFor(() -> !done.isEmpty());
        View root = main.getWindow().getDecorView();
        tapText(root, "书架");
        AppStart.idle(1);
        tapText(root, main.getString(R.string.wallpaper_title));
        AppStart.idle(2);
        tapText(root, main.getString(R.string.PayWallpaper));
        TestSession.waitFor(() -> TestSession.find(root, shownId(R.id.image)) != null);
        TestSession.touch(TestSession.find(root, shownId(R.id.image)));
        Activity buy = startNext();
        TestSession.waitOnClock(() -> TestSession.shows(buy.getWindow().getDecorView(), "/2"));
        AppStart.idle(1);

        // 点击查看更多壁纸 opens the HD wallpapers list: the comics with wallpapers and how many each has.
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_more));
        Activity more = startNext();
        assertEquals(WallpaperHDMoreActivity.class, more.getClass());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() == 3);
        AppStart.idle(1);
        start.screenshot(more);
        assertEquals(Arrays.asList("Sky Harbor", "Dragon Ledger", "Moon Garden"), TestSession.texts(list, v -> v.getId() == R.id.tv_comic_name));
        assertEquals(Arrays.asList("2", "2", "1"), TestSession.texts(list, v -> v.getId() == R.id.tv_paper_quality));

        // An entry opens the buy page on that comic's first wallpaper.
        Finger.tap(TestSession.find(list, TestSession.shownText("Dragon Ledger")));
        Activity other = startNext();
        assertEquals(WallPaperBuyActivity.class, other.getClass());
        TestSession.waitOnClock(() -> TestSession.shows(other.getWindow().getDecorView(), "Dragon Ledger")
                && TestSession.shows(other.getWindow().getDecorView(), "1/2"));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T startNext() {
        TestSession.idle();
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
