package com.welbeno.welsara.icartoon.ui.read;

import static com.welbeno.welsara.TestSession.waitFor;
import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytatro.base.BaseStatePagerAdapter;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;
import com.welbeno.welsara.task.TaskActivity;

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
 * The reading tasks in the full reader, from the start: the task centre's 去完成 opens a comic's
 * detail, whose 开始阅读 opens the reader; six seconds read there complete 'Read a comic', a minute
 * 'Read for a minute', and the task centre shows their coins. (The float reader's reading is
 * ReadingTaskTest's; a class of its own, as a second start from the launcher fails in one class.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReaderReadingTaskTest extends WithAppServer {

    @Test
    public void readingInTheFullReaderFromTheTaskCompletesTheReadingTasks() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reading-task-reader"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000191");
        int coins = UserManager.getInstance().getUser().coins;
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3).performClick();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, AccountScreens.started(TaskActivity.class)).setup().get();
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        RecyclerView achievements = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(achievements, "Read a comic"));
        // 去完成 opens a comic's detail, whose 开始阅读 opens the full reader.
        View row = TestSession.find(achievements, v -> v.getParent() == achievements && TestSession.shows(v, "Read a comic"));
        Finger.tap(TestSession.find(row, TestSession.shownText(tasks.getString(R.string.task_opertae))));
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, AccountScreens.started(ComicDetailActivity.class)).setup().get();
        waitOnClock(() -> ((ComicDirectoryView) detail.findViewById(R.id.comicDirectoryView)).getDataSize() > 0);
        Finger.tap(detail.findViewById(R.id.tv_read));
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup().get();
            // The comic's chapters are worked out on Rx's computation clock too, at no time passing.
            waitOnClock(() -> {
                clock.triggerActions();
                return reader.getCurrentReadBean() != null;
            });
            AppStart.idle(1); // the timers subscribe on the IO threads
            // Six seconds read: 'Read a comic' is done with its 20 coins; at a minute 'Read for a minute' with its 20.
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskUpDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog done = ShadowDialog.getLatestDialog();
            assertTrue(TestSession.shows(done.getWindow().getDecorView(), "Read a comic"));
            assertEquals("\u5143\u5b9d+20", String.valueOf(((TextView) done.findViewById(R.id.tvCoin)).getText()));
            start.screenshot(reader, done);
            Finger.tap(TestSession.find(done.getWindow().getDecorView(), TestSession.shownText("\u77e5\u9053\u4e86")));
            clock.advanceTimeBy(55, TimeUnit.SECONDS);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskUpDialog && ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
            Dialog minute = ShadowDialog.getLatestDialog();
            assertTrue(TestSession.shows(minute.getWindow().getDecorView(), "Read for a minute"));
            Finger.tap(TestSession.find(minute.getWindow().getDecorView(), TestSession.shownText("\u77e5\u9053\u4e86")));
        } finally {
            RxJavaPlugins.reset();
        }
        // The task centre, opened again, shows the coins with the tasks' 20 each.
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3).performClick();
        TaskActivity after = Robolectric.buildActivity(TaskActivity.class, AccountScreens.started(TaskActivity.class)).setup().get();
        waitOnClock(() -> String.valueOf(coins + 40).equals(String.valueOf(((TextView) after.findViewById(R.id.tv_gold_num)).getText())));
        start.screenshot(after);
    }
}
