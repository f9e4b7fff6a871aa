package com.welbeno.welsara.task;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytatro.inteface.ResultCallback;
import com.cytatro.base.BaseStatePagerAdapter;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.base.component.MagicBoxItemView;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.sign.SignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.PaidBalances;


/**
 * The task centre: the server's tasks in the manager's groups (the daily sign-in among the daily
 * ones), the welfare entries, and today's sign-in, which the sign-in task completes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TaskCentreTest extends WithAppServer {

    @Test
    public void taskCentreShowsDailyTasksAndWelfaresAndTheSignInTaskSignsToday() throws Exception {
        TestSession.loginByPhone(server, "13700000031");
        AppStart.idle(1); // the login's load of the app's init data lands
        // Opened as the mine tab's task entry opens it.
        Intent intent = new Intent(App.getInstance(), TaskActivity.class).putExtra("intent_bean", UserManager.getInstance().getUser());
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        // The 阅读券 count reads the reading tickets held as the centre opens: none yet.
        assertEquals("0", ((TextView) tasks.findViewById(R.id.tv_ticket_num)).getText().toString());
        TaskWelfareFragment daily = null;
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskWelfareFragment) {
                daily = (TaskWelfareFragment) f;
            }
        }
        assertNotNull(daily);
        RecyclerView list = daily.getView().findViewById(R.id.recyclerView);
        // The daily page: the week row of daily tasks, then the two welfares between a top and a bottom row.
        waitOnClock(() -> list.getAdapter().getItemCount() == 5);
        PagerSlidingTabStrip strip = tasks.findViewById(R.id.tabStrip);
        View dailyTab = TestSession.find(strip, TestSession.shownText("\u6bcf\u65e5\u4efb\u52a1")); // 每日任务
        Finger.tap(dailyTab);
        AppStart.idle(1);
        // The pager settles as it is drawn (a device draws each frame; Robolectric only when asked).
        AppStart.drawn(tasks, null);
        AppStart.idle(1);
        new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "task-centre")).screenshot(tasks);
        // The indicator (black) lies under the tapped tab, no longer under 成长任务.
        Bitmap shot = AppStart.drawn(tasks, null);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int y = at[1] + strip.getHeight() - 1;
        View growthTab = strip.getTabsContainer().getChildAt(1);
        assertEquals(Color.BLACK, shot.getPixel(at[0] - strip.getScrollX() + dailyTab.getLeft() + dailyTab.getWidth() / 2, y));
        assertNotEquals(Color.BLACK, shot.getPixel(at[0] - strip.getScrollX() + growthTab.getLeft() + growthTab.getWidth() / 2, y));

        // The manager groups them: reading, sign-in and comment every day, the shelf task for newcomers.
        // The week row shows the first daily task, the reading one.
        assertTrue(TestSession.shows(list, "\u6bcf\u9605\u8bfb1\u5206\u949f\u988620\u91d1\u5e01")); // 每阅读1分钟领20金币
        // Its cells read each step's minutes, on one line of the cell.
        RecyclerView week = TestSession.find(list, v -> v != list && v.getId() == R.id.recyclerView);
        List<TextView> cells = TestSession.findAll(week, TestSession.shownId(R.id.tv_name));
        assertEquals("0\u5206\u949f", cells.get(0).getText().toString()); // 0分钟
        assertEquals("1\u5206\u949f", cells.get(1).getText().toString());
        assertEquals(1, cells.get(1).getLineCount());
        // The 还需N分钟 bubble, pulled back from the progress cell, shows whole inside the window.
        View bubble = TestSession.find(list, TestSession.shownId(R.id.tv_need_times));
        bubble.getLocationInWindow(at);
        assertTrue(at[0] >= 0 && at[0] + bubble.getWidth() <= shot.getWidth());
        // Drawn whole, not clipped: its ground shows at both ends.
        assertEquals(shot.getPixel(at[0] + bubble.getWidth() - 2, at[1] + 1), shot.getPixel(at[0] + 1, at[1] + 1));
        Map<Integer, List<TaskUpBean>> groups = loadTasks();
        assertEquals(3, groups.get(1).size());
        assertEquals("Daily sign-in", groups.get(1).get(1).Name);
        assertEquals("Add a comic to the shelf", groups.get(0).get(0).Name);

        // Not signed in today until the sign-in task is done.
        assertFalse(signedToday());
        List<Integer> codes = new ArrayList<>();
        TaskUpManager.getInstance().finishTask(groups.get(1).get(1), (task, result, extra, code) -> codes.add(code));
        waitOnClock(() -> !codes.isEmpty());
        assertEquals(0, (int) codes.get(0));
        assertTrue(signedToday());

        // Holding 3 (given as a recharge would, the init data loaded again after it), it opens reading 3.
        long now = System.currentTimeMillis() / 1000;
        PaidBalances.readingTickets(server, UserManager.getInstance().getUid(), 3, now, now + 7 * 86400);
        SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(null);
        waitOnClock(() -> SingletonCache.get(NoticeWelfareLogic.class).getComicTickets().getTotal_reading_ticket_number() == 3);
        TaskActivity again = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_ticket_num)).getText().toString());
    }

    @Test
    public void eachTabIsTitledForTheGroupItsPageShows() throws Exception {
        // From the start: the mine tab's task entry.
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.openMineTab(main);
        MagicBoxItemView entry = AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3);
        entry.performClick();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        View strip = tasks.findViewById(R.id.tabStrip);
        // The pages hold the newer group, the achievement group, then the daily welfare page.
        String[] titles = {"\u65b0\u624b\u4efb\u52a1", "\u6210\u957f\u4efb\u52a1", "\u6bcf\u65e5\u4efb\u52a1"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], String.valueOf(pager.getAdapter().getPageTitle(i)));
            assertTrue(TestSession.shows(strip, titles[i]));
        }
        assertTrue(((BaseStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof TaskWelfareFragment);
        // It opens on the achievement page, whose rows show.
        RecyclerView opened = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(opened, "Read a comic"));
        // A tap on the header's 阅读券 opens their record.
        View tickets = tasks.findViewById(R.id.layout_ticket);
        assertTrue(TestSession.shows(tickets, "\u9605\u8bfb\u5238")); // 阅读券
        Finger.tap(tickets);
        assertEquals("readVoucher", AccountScreens.started(AccountRecordActivity.class).getStringExtra("intent_type"));
        pager.setCurrentItem(0);
        RecyclerView newer = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(newer, "Add a comic to the shelf"));
        AppStart.idle(1);
        start.screenshot(tasks);
    }

    private static Map<Integer, List<TaskUpBean>> loadTasks() {
        List<Map<Integer, List<TaskUpBean>>> loaded = new ArrayList<>();
        // A list request in flight drops a second one, so it is asked again until an answer arrives.
        waitOnClock(() -> {
            if (loaded.isEmpty()) {
                TaskUpManager.getInstance().loadTasks("t", (map, hasError, source) -> {
                    if (!hasError) {
                        loaded.add(map);
                    }
                }, true);
            }
            return !loaded.isEmpty();
        });
        return loaded.get(0);
    }

    private static boolean signedToday() {
        List<Boolean> answer = new ArrayList<>();
        SignManager.getInstance().checkTodaySigned("t", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean signed) {
                answer.add(signed);
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
        waitOnClock(() -> !answer.isEmpty());
        return answer.get(0);
    }
}
