/*
 * Drives the app under Robolectric against the test server through one comic's custom covers. The
 * first test logs in, taps from the shelf's wallpaper list to a comic, then its detail, then its
 * cover page. There it selects the second horizontal cover, switches to the vertical tab, asks the
 * server which covers the user has set, and reopens the detail to check its header image. The
 * second test opens the cover page for comic id 99999 as a visitor and waits for the server-error
 * message. Each screen the app starts is built by startNext, whose controllers closeScreens tears
 * down after every test.
 */
package com.welbeno.welsara.cover;

import static com.welbeno.welsara.TestSession.shownId;
import static com.welbeno.welsara.TestSession.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.cover.model.bean.ComicCoverBean;
import com.welbeno.welsara.cover.model.source.CoverSelectAPI;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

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

import app.api.ApiUrls;
import app.network.RetrofitClient;

/**
 * A comic's custom covers from the start: the shelves' wallpaper list leads to its comic, whose
 * detail opens the cover page; one cover is set as the user's, and an unknown comic's page fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CoverSelectJobTest extends WithAppServer {

    /**
     * Controllers of every activity startNext built, in the order they were started; JUnit makes a
     * new test instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Each screen goes through pause, stop and destroy in the order Android's lifecycle
            // runs them.
            controller.pause().stop().destroy();
        }
        // Runs what the teardown posted to the main looper before the next test begins.
        TestSession.idle();
    }

    @Test
    public void coverIsSetFromTheComicDetail() throws Exception {
        AppStart start = new AppStart(new File("target/screens/cover-select"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000031");
        View root = main.getWindow().getDecorView();
        tapText(root, "书架");
        AppStart.idle(1);
        tapText(root, main.getString(R.string.wallpaper_title));
        // The wallpaper list arrives from the server asynchronously, so the title must show before
        // it can be tapped.
        TestSession.waitFor(() -> TestSession.shows(root, "The hoard"));
        tapText(root, "The hoard");
        // The tap only records an intent in Robolectric; startNext turns it into a running
        // activity.
        Activity wallpaper = startNext();
        TestSession.waitFor(() -> TestSession.find(wallpaper.getWindow().getDecorView(), shownId(R.id.tvToRead)) != null);
        TestSession.find(wallpaper.getWindow().getDecorView(), shownId(R.id.tvToRead)).performClick();
        Activity detail = startNext();
        AppStart.idle(2);
        start.screenshot(detail);
        // The comic has covers to choose from: its detail shows the 封面 entry.
        assertTrue(detail.findViewById(R.id.tvCover).isShown());
        TestSession.touch(detail.findViewById(R.id.tvCover));
        Activity covers = startNext();
        View page = covers.getWindow().getDecorView();
        assertEquals("Dragon Ledger", ((TextView) covers.findViewById(R.id.comic_name)).getText().toString());
        RecyclerView list = covers.findViewById(R.id.recyclerView_horizontal);
        // The adapter binds the server's two horizontal covers later, so the test waits for both
        // rows.
        TestSession.waitFor(() -> list.getChildCount() == 2);
        AppStart.idle(1);
        start.screenshot(covers);
        // The second horizontal cover's button sets it as the user's cover.
        ImageView second = list.getChildAt(1).findViewById(R.id.item_btn);
        assertFalse(second.isSelected());
        second.performClick();
        TestSession.waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.item_btn)).isSelected());
        // Selection moves rather than adds: after the second row is selected, the first stays
        // unselected.
        assertFalse(((ImageView) list.getChildAt(0).findViewById(R.id.item_btn)).isSelected());
        // The vertical tab lists the comic's vertical covers in place of the horizontal ones.
        tapText(page, "竖版封面");
        RecyclerView vertical = covers.findViewById(R.id.recyclerView_vertical);
        // Both checks are needed, since the vertical list can be shown before its two rows are
        // bound.
        TestSession.waitFor(() -> vertical.isShown() && vertical.getChildCount() == 2);
        assertFalse(list.isShown());
        // The home learns the comic's cover (MainFragmentPresenter's call).
        List<ComicCoverBean> mine = RetrofitClient.getInstance().createService(CoverSelectAPI.class)
                .getHaveSetCover(ApiUrls.buildSecureUrl("api/v1/comics/get_have_set_cover")).blockingFirst().getData().comicCoverBeanList;
        // The blocking call uses the app's own Retrofit client, so it sees the server state the
        // click left: exactly one set cover, for comic 10005.
        assertEquals(1, mine.size());
        assertEquals("10005", mine.get(0).comicId);
        // The comic's detail, opened again, shows the chosen cover in its header.
        covers.finish();
        detail.finish();
        TestSession.find(wallpaper.getWindow().getDecorView(), shownId(R.id.tvToRead)).performClick();
        Activity again = startNext();
        View header = again.findViewById(R.id.header_image);
        // String.valueOf turns a missing tag into "null", so the check keeps failing until the
        // image loader has stored its URL.
        TestSession.waitOnClock(() -> String.valueOf(header.getTag(R.id.image_repeat_url)).contains("/special/cover/10005_1_2-"));
    }

    @Test
    public void unknownComicShowsTheServerError() {
        TestSession.startAsVisitor();
        // The server knows no comic 99999, so the page's request fails.
        ComicUtils.startCoverSelect(App.getInstance(), null, "99999", "", null);
        Activity page = startNext();
        View root = page.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, page.getString(R.string.msg_server_error)));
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
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }
}
