/*
 * Signs in by phone on a launched app, switches to the mine tab and taps the user's name to reach
 * the personal home page. From that page it checks that the follows screen and the fans screen
 * each open. Navigation is followed by hand: next takes the intent Robolectric recorded, checks
 * which activity it names and builds that activity from it. Each step therefore needs the click
 * before it to have started exactly the expected screen. Screenshots are written under
 * target/screens/own-home.
 */
package com.welbeno.welsara.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.mine.OtherFansActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFollowActivity;
import com.welbeno.welsara.mine.base.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** The user's own home page, opened from the mine tab, and from it the follows and the fans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnHomePageTest extends WithAppServer {

    @Test
    public void ownHomePageOpensFromTheMineTabWithFollowsAndFans() throws Exception {
        AppStart start = new AppStart(new File("target/screens/own-home"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000161");
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的"); // by its label: the quick-read tab may stand before it
        // Lets the tab switch settle so the mine fragment is attached before the fragment list is
        // read.
        TestSession.idle();
        View mine = null;
        // Keeps the last MineFragment found. If none is attached, mine stays null and the lookup
        // below throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        View name = mine.findViewById(R.id.tv_name);
        // Waits until the name view is shown, so the click lands on a visible view.
        TestSession.waitFor(name::isShown);
        name.performClick();
        Activity home = next(PersonalHomePageActivity.class);
        View recycler = home.findViewById(R.id.recycler);
        // tvFans is looked up afresh on each poll, because it is null until it joins the page's
        // view tree, and the fans click below needs it.
        TestSession.waitFor(() -> home.findViewById(R.id.tvFans) != null);
        start.screenshot(home);

        assertTrue(recycler.isShown());

        // Each click records an intent instead of opening a screen; next builds the screen named
        // in that intent and screenshots it.
        home.findViewById(R.id.tvFollow).performClick();
        start.screenshot(next(OtherFollowActivity.class));
        AppStart.idle(1);
        home.findViewById(R.id.tvFans).performClick();
        start.screenshot(next(OtherFansActivity.class));
    }

    /**
     * Idles first so a posted click has started its activity. getNextStartedActivity consumes the
     * intent, so each intent is read once; if nothing was started it returns null, and next then
     * throws at getComponent.
     */
    private static Intent nextIntent() {
        TestSession.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        // Comparing class names makes a wrong target fail the assertion here, before anything is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume. The home page stays in
        // place, so its later clicks still work.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
