/*
 * Launches the app against the test server and starts WallPaperShareActivity from the main
 * activity with a hand-built WallpaperBean. next() then builds that screen from the recorded
 * intent. The test checks the title, that the screen stays open and that each share button lies on
 * screen, then saves a screenshot. It then starts the activity with a bare intent and expects it
 * to finish. The QQ share test reuses next() and depends on the same order: start the activity
 * first, then call next().
 */
package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The wallpaper share screen, opened from the main screen as the wallpaper details' share button
 * opens it: it binds the wallpaper once its views are bound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperShareScreenTest extends WithAppServer {

    @Test
    public void shareScreenShowsTheWallpaperAndClosesWithoutOne() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-share"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        WallpaperBean bean = new WallpaperBean();
        bean.wallpaperId = 501L;
        bean.wallpaperName = "Harbor Lights";
        // The image URL points at the test server, so loading the wallpaper needs no outside
        // network.
        bean.imageUrl = server.url() + "/images/wallpaper/501.jpg";
        WallPaperShareActivity.startActivity(main, bean);
        // Under Robolectric, startActivity only records the intent; next() is what creates the
        // share screen.
        Activity share = next();
        assertEquals("Harbor Lights", ((TextView) share.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(share.isFinishing());
        AppStart.idle(1);
        start.screenshot(share);
        // The five share buttons lie on the screen below the wallpaper.
        for (int id : new int[]{R.id.v_wchat, R.id.v_wchat_circle, R.id.v_qq, R.id.v_qq_zone, R.id.v_share_weibo}) {
            assertTrue(TestSession.onScreen(share.findViewById(id)));
        }

        // Without a wallpaper there is nothing to share: the screen closes.
        main.startActivity(new Intent(main, WallPaperShareActivity.class));
        // The intent carries no bean, so the activity is already finishing when setup() returns.
        assertTrue(next().isFinishing());
    }

    /**
     * Takes the oldest started intent not yet consumed and asserts that it names
     * WallPaperShareActivity. It then drives a new instance through create, start and resume with
     * setup(). If no activity was started, the intent is null and the component lookup throws
     * NullPointerException.
     */
    static Activity next() {
        // Idling first lets an activity started from posted work be recorded before the intent is
        // taken.
        TestSession.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallPaperShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallPaperShareActivity.class, intent).setup().get();
    }
}
