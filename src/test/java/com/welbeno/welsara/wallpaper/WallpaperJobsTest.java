package com.welbeno.welsara.wallpaper;

import static com.welbeno.welsara.TestSession.shownId;
import static com.welbeno.welsara.TestSession.shownText;
import static com.welbeno.welsara.TestSession.tapText;
import static com.welbeno.welsara.TestSession.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytatro.inteface.SimpleResultCallback;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.login.LoginDialogFragment;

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
import java.util.List;


/**
 * Wallpapers from the start, through the shelves' wallpaper tab: a list's detail and saving it,
 * and a comic's paid wallpaper, which a user without diamonds cannot buy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperJobsTest extends WithAppServer {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        TestSession.idle();
    }

    @Test
    public void wallpaperListIsOpenedAndSaved() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-list"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000011");
        View wallpapers = openWallpaperTab(main);
        // My wallpapers: none saved yet, the daily lists recommended below.
        TestSession.waitFor(() -> TestSession.shows(wallpapers, "The hoard"));
        start.screenshot(main);
        tapText(wallpapers, "The hoard");
        Activity detail = startNext();
        View page = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "Dragon Ledger"));
        TextView collect = TestSession.find(page, shownId(R.id.tvCollect));
        assertEquals(detail.getString(R.string.opr_collect), collect.getText().toString());
        collect.performClick();
        TestSession.waitFor(() -> detail.getString(R.string.msg_collected).contentEquals(collect.getText()));
        AppStart.idle(1);
        start.screenshot(detail);
        // Back on the shelves, the saved list heads my wallpapers, above the same list recommended.
        detail.finish();
        TestSession.waitFor(() -> TestSession.findAll(wallpapers, shownText("The hoard")).size() == 2);
        start.screenshot(main);
    }

    @Test
    public void visitorSavingAWallpaperListIsAskedToLogIn() throws Exception {
        TestSession.startAsVisitor();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        Activity main = controller.get();
        View wallpapers = openWallpaperTab(main);
        TestSession.waitFor(() -> TestSession.shows(wallpapers, "Harbor at dawn"));
        tapText(wallpapers, "Harbor at dawn");
        FragmentActivity detail = startNext();
        View page = detail.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "Harbor at dawn"));
        TextView collect = TestSession.find(page, shownId(R.id.tvCollect));
        collect.performClick();
        TestSession.idle();
        boolean asked = false;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof LoginDialogFragment;
        }
        assertTrue(asked);
        assertEquals(detail.getString(R.string.opr_collect), collect.getText().toString());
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
    public void paidWallpaperIsNotBoughtWithoutDiamonds() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-buy"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000012");
        // The comic's paid wallpaper that the user collected (the buy screen's collect button).
        List<Boolean> done = new ArrayList<>();
        WallpaperRepository.getInstance().collectWallpaper("test", 502, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done.add(data);
            }
        });
        TestSession.waitFor(() -> !done.isEmpty());
        View wallpapers = openWallpaperTab(main);
        tapText(wallpapers, main.getString(R.string.PayWallpaper));
        TestSession.waitFor(() -> TestSession.find(wallpapers, shownId(R.id.image)) != null);
        touch(TestSession.find(wallpapers, shownId(R.id.image)));
        Activity buy = startNext();
        View screen = buy.getWindow().getDecorView();
        // The comic's wallpapers with their price in diamonds, none bought.
        // The list shows a moment after it loads (a delayed post): let the main looper's clock run.
        TestSession.waitOnClock(() -> TestSession.shows(screen, "Sky Harbor") && TestSession.shows(screen, "/2"));
        assertTrue(TestSession.shows(screen, buy.getString(R.string.diamonds_num_str, 30)));
        buy.findViewById(R.id.iv_wallpaper_pay_or_download).performClick();
        TestSession.idle();
        // The app's dialog (a view over the screen) says the diamonds are not enough.
        assertTrue(TestSession.shows(screen, buy.getString(R.string.diamond_not_enough_tips2)));
        AppStart.idle(1);
        start.screenshot(buy);
        TestSession.find(screen, shownId(R.id.tv_action)).performClick();
        TestSession.idle();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layoutRecharge).getVisibility());
        // Nothing was paid: the purchased tab stays empty.
        buy.finish();
        tapText(wallpapers, main.getString(R.string.PurchasedWallpaper));
        TestSession.waitFor(() -> TestSession.shows(wallpapers, main.getString(R.string.PurchasedWallpaper)));
        AppStart.idle(2);
        assertTrue(TestSession.find(wallpapers, shownId(R.id.image)) == null);
    }

    /** Taps the main screen's shelves tab, then the shelves' wallpaper tab; returns the shelves' view. */
    private static View openWallpaperTab(Activity main) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        tapText(root, "书架");
        AppStart.idle(1);
        tapText(root, main.getString(R.string.wallpaper_title));
        AppStart.idle(2);
        return root;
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
