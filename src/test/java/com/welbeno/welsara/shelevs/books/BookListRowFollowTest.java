/*
 * Launches the app, logs in one reader who creates a book list by a direct server post, then logs
 * in a second reader and finds that list's row among the shelf's books. The row's follow button is
 * tapped three times, with a one-second idle before the second and third taps. Each tap is checked
 * by its toast and by the button's new text. Draining the queue of started activities before the
 * first tap lets the test prove that no tap opened a screen. It ends by selecting the
 * followed-lists tab and waiting for the list to show there.
 */
package com.welbeno.welsara.shelevs.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A recommended book list followed from its row in the shelf's books: 关注 follows it and 已关注
 * unfollows it in place, without opening the list's detail; followed, it stands in 关注书单.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BookListRowFollowTest extends WithAppServer {

    /**
     * Screens started through this helper; closeScreens shuts them all after the test.
     */
    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void aRecommendedRowsFollowButtonFollowsAndUnfollowsInPlace() throws Exception {
        AppStart start = new AppStart(new File("target/screens/book-list-row-follow"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000321");
        // The first reader owns the list, which holds comic 10001, so the second reader, logged in
        // next, meets it as a recommended list.
        post("api/v1/comics/book_create", "uid=" + UserManager.getInstance().getUid() + "&book_title=Night+reads&comic_id_list=10001");
        TestSession.loginByPhone(server, "13700000322");
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "\u4e66\u67b6");
        TestSession.idle();
        View root = main.getWindow().getDecorView();
        TestSession.tapText(root, "\u4e66\u7c4d");
        AppStart.idle(1);
        TestSession.waitOnClock(() -> TestSession.find(root, TestSession.shownText("Night reads")) != null);
        // The button is matched by its id and by its grandparent showing the list's title, so a
        // follow button in another row is not taken.
        TextView follow = TestSession.find(root, v -> v.getId() == R.id.action_follow && TestSession.shows((View) v.getParent().getParent(), "Night reads"));
        assertEquals(main.getString(R.string.follow), follow.getText().toString());
        start.screenshot(main);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        // 关注 follows the list in its row, 已关注 unfollows it; neither opens the list's detail.
        Finger.tap(follow);
        AccountScreens.waitForToast(main.getString(R.string.msg_follow_success));
        assertEquals(main.getString(R.string.followed), follow.getText().toString());
        start.screenshot(main);
        AppStart.idle(1); // the button takes a tap again a second after the last
        Finger.tap(follow);
        AccountScreens.waitForToast(main.getString(R.string.msg_unfollow_success));
        assertEquals(main.getString(R.string.follow), follow.getText().toString());
        // Every started activity was drained from the queue before the first tap, so null here
        // means neither tap started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Followed again, it stands in 关注书单.
        AppStart.idle(1);
        Finger.tap(follow);
        AccountScreens.waitForToast(main.getString(R.string.msg_follow_success));
        // Inside the wait the tab is tapped again on each check, until it reports itself selected.
        View followed = TestSession.find(root, TestSession.shownId(R.id.tab_follow_book));
        TestSession.waitOnClock(() -> {
            Finger.tap(followed);
            return followed.isSelected();
        });
        TestSession.waitOnClock(() -> TestSession.shows(root, "Night reads"));
        start.screenshot(main);
    }
}
