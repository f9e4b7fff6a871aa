package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.horn.bean.DetailMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.api.AppConstants;

/**
 * On a 320 px wide screen, the first horn toast, which also shows 设置, keeps its heart on the
 * screen beside a long message, and a finger's tap on the heart likes the message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class HornFirstToastTest extends WithAppServer {

    @Test
    public void theFirstToastsHeartTakesAFingersTap() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "horn-first"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.waitFor(() -> AppConstants.hornMessageInterval > 0);
        DetailMsg sent = HornShowTest.send("13700000330",
                "Sky Harbor chapter two kept me up all night, who else read it to the very last page?");
        // Back on the main screen, the message sent since shows: the first horn toast of the app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The toast cuts the long message to its two lines: it is found by its start.
        TestSession.waitFor(() -> HornShowTest.toastShowing("Sky Harbor chapter two kept me up") != null);
        View toast = HornShowTest.toastShowing("Sky Harbor chapter two kept me up");
        AppStart.idle(1);
        HornShowTest.screenshot(main, toast, new File(System.getProperty("screens.dir", "target/screens"), "horn-first/first-toast.png"));

        assertTrue(TestSession.shownText("设置").test(toast.findViewById(R.id.tv_set)));
        Finger.tap(toast.findViewById(R.id.layoutLiked));
        assertEquals("+1", ((TextView) toast.findViewById(R.id.tv_liked)).getText().toString());
        for (int i = 0; i < 10 && HornShowTest.likes(sent.getId()) == 0; i++) {
            AppStart.idle(1);
        }
        assertEquals(1, HornShowTest.likes(sent.getId()));
    }
}
