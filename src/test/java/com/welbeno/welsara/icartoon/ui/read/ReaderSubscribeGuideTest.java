package com.welbeno.welsara.icartoon.ui.read;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * Leaving the reader of a comic that isn't collected, after two minutes of reading: the exit rules
 * show the subscribe guide instead, whose 确定 collects the comic and stays and whose other button
 * leaves; once shown for a chapter, back leaves at once. Once collected, back shows the score guide,
 * whose 下次一定 leaves. (A class of its own: a second start from the launcher fails in ReadActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReaderSubscribeGuideTest extends WithAppServer {

    private static ActivityController<ReadActivity> reader;

    @Test
    public void leavingAnUncollectedComicAsksToSubscribeOnceForTheChapterAndACollectedOneToScore() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-subscribe"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // Two minutes read, then back: the subscribe guide shows over the pages and the reader stays; 未订阅 leaves.
        ReadActivity first = readForTwoMinutes(main);
        first.onBackPressed();
        CustomDialog guide = exitGuide(first, R.string.read_subscriber_tip);
        start.screenshot(first);
        Finger.tap(TestSession.find(guide, TestSession.shownText(first.getString(R.string.not_subscriber))));
        assertTrue(first.isFinishing());
        reader.pause().stop().destroy();

        // Read again: 确定 collects the comic on the server and the reader stays.
        ReadActivity second = readForTwoMinutes(main);
        second.onBackPressed();
        CustomDialog again = exitGuide(second, R.string.read_subscriber_tip);
        Finger.tap(TestSession.find(again, TestSession.shownText(second.getString(R.string.confirm))));
        waitOnClock(() -> serverCollects("10001"));
        assertFalse(again.isShown());
        assertFalse(second.isFinishing());
        // The guide was shown for this chapter: a second back leaves at once.
        ReadActivityTest.closeTaskDone();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertFalse(again.isShown());
        reader.pause().stop().destroy();

        // Collected, read again: back shows the score guide, whose buttons say what they do; 下次一定 leaves.
        ReadActivity third = readForTwoMinutes(main);
        third.onBackPressed();
        CustomDialog score = exitGuide(third, R.string.read_score_tip);
        start.screenshot(third);
        assertTrue(TestSession.shows(score, "去评分"));
        Finger.tap(TestSession.find(score, TestSession.shownText("下次一定")));
        assertTrue(third.isFinishing());
    }

    /**
     * Opens comic 10001's second chapter in the reader and runs its clock two minutes on; the reading
     * task's dialog that came meanwhile is closed, as a person would before going back.
     */
    private static ReadActivity readForTwoMinutes(Activity main) {
        ComicNavigator.startChapterRead(main, "10001", "1000102");
        reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup();
        ReadActivity activity = reader.get();
        waitOnClock(() -> "1000102".equals(activity.getCurrentChapterTopicId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        ReadActivityTest.closeTaskDone();
        return activity;
    }

    /**
     * The exit rules' guide with the message that the reader shows over its pages instead of leaving;
     * the reading task's dialog, which holds it back, is closed whenever it comes.
     */
    private static CustomDialog exitGuide(ReadActivity activity, int message) {
        Predicate<View> shownGuide = v -> v instanceof CustomDialog && v.isShown() && v.getHeight() > 0;
        waitOnClock(() -> {
            ReadActivityTest.closeTaskDone();
            return TestSession.find(activity.getWindow().getDecorView(), shownGuide) != null;
        });
        assertFalse(activity.isFinishing());
        CustomDialog guide = TestSession.find(activity.getWindow().getDecorView(), shownGuide);
        assertTrue(TestSession.shows(guide, activity.getString(message)));
        return guide;
    }

    /** Closes the reader, so that it observes nothing after the test. */
    @After
    public void closeReader() {
        if (reader != null && !reader.get().isDestroyed()) {
            reader.pause().stop().destroy();
        }
        reader = null;
    }
}
