package com.welbeno.welsara.welfarecenter;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.welfarecenter.component.RedPointTabItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The welfare centre, from the mine tab's entry: its header (today's sign-in and the tasks left,
 * by what the user has done), its tabs, and each tab's list from the server's stands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WelfareCenterTest extends WithAppServer {

    @Test
    public void welfareCentreShowsTheUsersTasksAndTheEvents() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000071");
        // One task done before: the sign-in.
        post("taskapi/v2/task/finishtask", "Tid=1&uid=" + UserManager.getInstance().getUid());
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 5).performClick();
        WelfareCenterActivity centre = Robolectric.buildActivity(WelfareCenterActivity.class,
                AccountScreens.started(WelfareCenterActivity.class)).setup().get();
        View root = centre.getWindow().getDecorView();
        // Signed in, five of the six tasks left (135 of their coins), the two tabs, the daily tab's tasks.
        waitOnClock(() -> TestSession.shows(root, "Signed in today") && TestSession.shows(root, "5 tasks left, 135 coins")
                && TestSession.shows(root, "Events") && TestSession.shows(root, "1/1 done, 10 coins"));
        assertTrue(TestSession.shows(root, "0/1 done, 20 coins"));
        start.screenshot(centre);
        // The header's sign-in entry opens its page.
        View signIn = TestSession.find(root, v -> v.getId() == R.id.root_layout && TestSession.shows(v, "Signed in today"));
        assertTrue(TestSession.onScreen(signIn));
        signIn.performClick();
        assertTrue(String.valueOf(AccountScreens.started(WebActivity.class).getExtras()).contains("https://h5.comics.example/h5/sign/"));
        AppStart.idle(1);
        TestSession.tapText(root, "Events");
        waitOnClock(() -> TestSession.shows(root, "Invite friends"));
        start.screenshot(centre);
        // An event opens its page.
        AppStart.idle(1);
        TestSession.tapText(root, "Invite friends");
        assertTrue(String.valueOf(AccountScreens.started(WebActivity.class).getExtras()).contains("https://welfare.example/invite"));
    }

    @Test
    public void tabsKeepTheirWidthFromOneLayoutToTheNext() throws Exception {
        TestSession.startAsVisitor();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WelfareCenterActivity.startActivity(host);
        WelfareCenterActivity centre = Robolectric.buildActivity(WelfareCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = centre.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, "Events"));
        AppStart.idle(1);
        RedPointTabItemView events = TestSession.find(root, v -> v instanceof RedPointTabItemView && TestSession.shows(v, "Events"));
        int width = events.getWidth();
        // The tab laid out once more, as any change to it brings, stays as wide as it was: its text,
        // its padding and the dot's room.
        events.requestLayout();
        AppStart.idle(1);
        assertEquals(width, events.getWidth());
    }
}
