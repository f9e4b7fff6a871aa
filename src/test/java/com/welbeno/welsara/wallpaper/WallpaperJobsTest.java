package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytatro.inteface.SimpleResultCallback;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.main.bean.HomeWallpaperResponse;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperDetailsBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * Wallpapers through the calls their screens make (a list's detail from the wallpaper lists, a
 * comic's paid wallpapers from the reader or home): browsed, saved and collected per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperJobsTest {

    private static AppServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wallpaperListIsBrowsedAndSaved() throws Exception {
        TestSession.loginByPhone(server, "13900000011");
        WallpaperRepository repository = WallpaperRepository.getInstance();
        // The home wallpaper tab: the banner of every list and the stream's first page.
        HomeWallpaperResponse home = await(cb -> repository.loadHomeWallpapers("test", 1, 2, cb));
        assertEquals(3, home.mHomeWallpaperBannerResponse.getWallpaper_info().size());
        assertEquals(2, home.mHomeWallpaperStreamResponse.getWallpaper_info().size());
        // The detail screen's call: the asked list first, then the section's other lists.
        List<WallpaperDetailsBean> details = await(cb -> repository.loadWallpaperDetails(1, 10, 52, "daily", "test", cb));
        assertEquals(3, details.size());
        assertEquals(52, details.get(0).wallpaperListId);
        assertEquals("The hoard", details.get(0).getCurrentWallpaperBean().wallpaperName);
        // Saving it (the detail's collect button) puts it in the user's saved lists.
        assertEquals(Boolean.TRUE, this.<Boolean>await(cb -> repository.collectWallpaperList("test", 52, cb)));
        List<WallpaperBean> saved = await(cb -> repository.loadCollectedList("test", cb));
        assertEquals(1, saved.size());
        assertEquals(52, saved.get(0).wallpaperListId);
    }

    @Test
    public void unknownWallpaperListShowsTheLoadError() {
        TestSession.startAsVisitor();
        WallPaperActivity.startActivity(App.getInstance(), 99, "daily");
        WallPaperActivity detail = startNext();
        View root = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, detail.getString(R.string.load_data_fail)));
    }

    @Test
    public void comicWallpaperIsCollected() throws Exception {
        TestSession.loginByPhone(server, "13900000012");
        WallpaperRepository repository = WallpaperRepository.getInstance();
        // The buy screen's list: the comic's paid wallpapers, none bought.
        List<WallpaperPayBean> all = await(cb -> repository.getAllPaidWallpapers("test", "10001", "0", cb));
        assertEquals(2, all.size());
        assertTrue(WallpaperPayBean.isAnyWallPaperNeedBuy(all));
        assertEquals(30, all.get(0).price);
        assertEquals(Boolean.TRUE, this.<Boolean>await(cb -> repository.collectWallpaper("test", 502, cb)));
        List<WallpaperPayBean> collected = await(cb -> repository.getCollectedPaidWallpapers("test", -1, -1, cb));
        assertEquals(1, collected.size());
        assertEquals(502, collected.get(0).wallpaperId);
        assertEquals(1, collected.get(0).alreadyCollect);
    }

    /** Runs a repository call and waits for the answer it hands its callback. */
    @SuppressWarnings("unchecked")
    private <T> T await(java.util.function.Consumer<SimpleResultCallback<T>> call) {
        List<Object> answers = new ArrayList<>();
        call.accept(new SimpleResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answers.add(data);
            }

            @Override
            public void onFail(Throwable throwable) {
                answers.add(throwable);
            }
        });
        TestSession.waitFor(() -> !answers.isEmpty());
        if (answers.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) answers.get(0));
        }
        return (T) answers.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T startNext() {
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
