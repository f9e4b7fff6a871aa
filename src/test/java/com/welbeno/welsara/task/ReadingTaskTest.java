package com.welbeno.welsara.task;

import static com.welbeno.welsara.TestSession.waitFor;
import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytatro.base.BaseStatePagerAdapter;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.dialog.TeenagerModelNoticeDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The reading tasks, from the start: a comic read in the float reader for six seconds completes 'Read a
 * comic', a minute completes 'Read for a minute', the server credits their coins, and the task centre
 * shows them.
 * (A class of its own: a second start from the launcher fails in the other task test classes.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadingTaskTest extends WithAppServer {

    @Test
    public void readingCompletesTheComicAndTheMinuteTasksAndCreditsTheirCoins() throws Exception {
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        int coins = UserManager.getInstance().getUser().coins;
        // The start's teenager notice is closed by its button first (the app's other dialogs wait behind it).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TeenagerModelNoticeDialog);
        View known = ShadowDialog.getLatestDialog().findViewById(R.id.tv_known_btn);
        assertTrue(TestSession.onScreen(known));
        known.performClick();
        // The home banner's first page opens its comic in the float reader. Its timers run on Rx's
        // computation clock, which the test moves on.
        View page = TestSession.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.sdv_image && v.isShown());
        assertTrue(TestSession.onScreen(page));
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            page.performClick();
            AppStart.idle(1); // the timers subscribe on the IO threads
            // Six seconds on, the reader reports the comic read, which the server completes: the task dialog with its 20 coins.
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskUpDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("\u5143\u5b9d+20", String.valueOf(((TextView) done.findViewById(R.id.tvCoin)).getText())); // 元宝+20
            start.screenshot(main);
            TestSession.tapText(done.getWindow().getDecorView(), "\u77e5\u9053\u4e86"); // 知道了
            assertFalse(done.isShowing());
            // At a minute the read timer reports it, which completes 'Read for a minute' with its 20 coins.
            clock.advanceTimeBy(55, TimeUnit.SECONDS);
            waitFor(() -> ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
            Dialog minute = ShadowDialog.getLatestDialog();
            assertTrue(TestSession.shows(minute.getWindow().getDecorView(), "Read for a minute"));
            assertEquals("\u5143\u5b9d+20", String.valueOf(((TextView) minute.findViewById(R.id.tvCoin)).getText()));
            TestSession.tapText(minute.getWindow().getDecorView(), "\u77e5\u9053\u4e86");
        } finally {
            RxJavaPlugins.reset();
        }

        // The task centre shows the coins with the tasks' 20 each, and its achievement page lists the comic task done: no 去完成.
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3).performClick();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, AccountScreens.started(TaskActivity.class)).setup().get();
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        RecyclerView achievements = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(achievements, "Read a comic")
                && TestSession.find(achievements, v -> v.getId() == R.id.ivTaskStatus && v.isShown()) != null);
        assertFalse(TestSession.shows(achievements, tasks.getString(R.string.task_opertae)));
        assertEquals(String.valueOf(coins + 40), String.valueOf(((TextView) tasks.findViewById(R.id.tv_gold_num)).getText()));
        start.screenshot(tasks);
    }
}
