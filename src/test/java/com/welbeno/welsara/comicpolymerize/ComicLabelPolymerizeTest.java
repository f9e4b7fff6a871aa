package com.welbeno.welsara.comicpolymerize;

import static com.welbeno.welsara.TestSession.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A comic's label from the start (the classify screen, a comic's detail, its label): the label's
 * page lists the comics with it; one collected there is left out by 不看已收藏.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ComicLabelPolymerizeTest extends WithAppServer {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        TestSession.idle();
    }

    @Test
    public void labelPageListsItsComicsAndLeavesOutCollectedOnes() throws Exception {
        AppStart start = new AppStart(new File("target/screens/comic-label"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000073");
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) {
            // what the start opened besides the main screen
        }
        Finger.tap(main.findViewById(R.id.iv_classify));
        Activity classify = startNext();
        View list = classify.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.find(list, shownText("Dragon Ledger")) != null);
        Finger.tap(TestSession.find(list, shownText("Dragon Ledger")));
        Activity detail = startNext();
        TestSession.waitOnClock(() -> TestSession.find(detail.getWindow().getDecorView(), shownText("Fantasy")) != null);
        Finger.tap(TestSession.find(detail.getWindow().getDecorView(), shownText("Fantasy")));

        Activity label = startNext();
        assertEquals(ComicLabelPolymerizeActivity.class, label.getClass());
        RecyclerView comics = label.findViewById(R.id.recyclerView);
        TestSession.waitOnClock(() -> comics.getChildCount() == 2);
        AppStart.idle(1);
        start.screenshot(label);
        assertEquals(Arrays.asList("Dragon Ledger", "Moon Garden"), TestSession.texts(comics, v -> v.getId() == R.id.tvBookName));
        assertEquals(label.getString(R.string.comic_polymerize_num, 2), ((TextView) label.findViewById(R.id.tvComicNum)).getText().toString());

        // Collected from its row, Dragon Ledger is left out once 不看已收藏 is on.
        Finger.tap(comics.getChildAt(0).findViewById(R.id.tvCollect));
        TestSession.waitOnClock(() -> TestSession.texts(comics, v -> v.getId() == R.id.tvCollect).contains(label.getString(R.string.msg_collected)));
        assertTrue(serverCollects("10005"));
        Finger.tap(label.findViewById(R.id.tvCollectFilter));
        TestSession.waitOnClock(() -> comics.getChildCount() == 1);
        assertEquals(Collections.singletonList("Moon Garden"), TestSession.texts(comics, v -> v.getId() == R.id.tvBookName));
        start.screenshot(label);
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
