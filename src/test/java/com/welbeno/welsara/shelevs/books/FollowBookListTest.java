/*
 * Runs the app under Robolectric against the test server from WithAppServer. One account creates
 * two book lists through the server's API, then a second account signs in and opens one of those
 * lists from the shelf's books tab. It follows that list from the detail page's toolbar and then
 * checks the shelf's followed tab. The detail page's state is read from the toolbar icon's
 * resource id, whose pair depends on the app's style.
 */
package com.welbeno.welsara.shelevs.books;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A recommended book list followed from its detail: the toolbar's follow button turns to followed,
 * and the list stands in the shelf's 关注书单 tab, without the one not followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowBookListTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aRecommendedBookListFollowedFromItsDetailStandsInTheFollowedTab() throws Exception {
        // Screenshots go to the screens.dir system property, or to target/screens when the build
        // does not set it.
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        // Another reader's two book lists, which the shelf recommends.
        TestSession.loginByPhone(server, "13900000071");
        // The uid must be read while the first reader is signed in, because the lists are created
        // under it. The login that follows makes them another reader's lists.
        String author = UserManager.getInstance().getUid();
        post("api/v1/comics/book_create", "uid=" + author + "&book_title=Dragon+picks&comic_id_list=10002");
        // Harbor picks holds two comics, so the detail page later waits for two rows. Dragon
        // picks, with one comic, is the list that stays unfollowed.
        post("api/v1/comics/book_create", "uid=" + author + "&book_title=Harbor+picks&comic_id_list=10001,10002");
        TestSession.loginByPhone(server, "13900000072");

        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6"); // by its label: the quick-read tab may stand before it
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "\u4e66\u7c4d");
        AppStart.idle(1);
        // The shelf's recommendations arrive from the server after the tab switch, so the card is
        // polled for before it is tapped.
        TestSession.waitOnClock(() -> TestSession.find(root, TestSession.shownText("Harbor picks")) != null);
        Finger.tap(TestSession.find(root, TestSession.shownText("Harbor picks")));

        BookDetailActivity detail = screens.follow(BookDetailActivity.class);
        RecyclerView comics = detail.findViewById(R.id.recyclerView);
        // Two rows match the two comics of Harbor picks. A height above zero waits until the list
        // has been measured and laid out.
        TestSession.waitOnClock(() -> comics.getChildCount() == 2 && comics.getHeight() > 0);
        ImageView follow = ((MyToolBar) detail.findViewById(R.id.tool_bar)).imageRight;
        // The icon pair follows the app's style (the second style has its own).
        boolean second = DataSourceManager.getInstance().isStyleSecond();
        // getCreatedFromResId gives the mipmap that the drawable was loaded from, so icons are
        // compared by resource id rather than by pixels. Before the tap, the icon must be the
        // not-followed one.
        assertEquals(second ? R.mipmap.icon_book_follow_girl : R.mipmap.icon_book_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        start.screenshot(detail);
        Finger.tap(follow);
        // Waiting on the toast lets the follow request finish before the icon is compared again.
        AccountScreens.waitForToast("\u5173\u6ce8\u6210\u529f");
        assertEquals(second ? R.mipmap.icon_book_followed_girl : R.mipmap.icon_book_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());
        start.screenshot(detail);
        detail.onBackPressed();
        TestSession.idle();

        View followed = TestSession.find(root, TestSession.shownId(R.id.tab_follow_book));
        // The tap is repeated on each poll until the tab reports itself selected, so one lost tap
        // does not fail the test.
        TestSession.waitOnClock(() -> {
            Finger.tap(followed);
            return followed.isSelected();
        });
        // Both halves are needed: the followed list shows and the unfollowed one does not, which
        // proves the tab lists only followed lists, not every recommendation.
        TestSession.waitOnClock(() -> TestSession.shows(root, "Harbor picks") && !TestSession.shows(root, "Dragon picks"));
        start.screenshot(main);
    }
}
