package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * The HD wallpapers' more list from the start, through a paid wallpaper's buy page: one entry per
 * comic with wallpapers, and an entry opens that comic's wallpapers on the buy page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperHDMoreTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void moreWallpapersListsTheComicsAndOpensOnesWallpapers() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-hd-more"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000071");
        // A paid wallpaper the user collected (the buy page's collect button), opened from the shelves.
        Activity buy = screens.openCollectedWallpaper(main, 501);

        // 点击查看更多壁纸 opens the HD wallpapers list: the comics with wallpapers and how many each has.
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_more));
        Activity more = screens.follow(WallpaperHDMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() == 3);
        AppStart.idle(1);
        start.screenshot(more);
        assertEquals(Arrays.asList("Sky Harbor", "Dragon Ledger", "Moon Garden"), TestSession.texts(list, v -> v.getId() == R.id.tv_comic_name));
        assertEquals(Arrays.asList("2", "2", "1"), TestSession.texts(list, v -> v.getId() == R.id.tv_paper_quality));

        // An entry opens the buy page on that comic's first wallpaper.
        Finger.tap(TestSession.find(list, TestSession.shownText("Dragon Ledger")));
        Activity other = screens.follow(WallPaperBuyActivity.class);
        TestSession.waitOnClock(() -> TestSession.shows(other.getWindow().getDecorView(), "Dragon Ledger")
                && TestSession.shows(other.getWindow().getDecorView(), "1/2"));
    }

}
