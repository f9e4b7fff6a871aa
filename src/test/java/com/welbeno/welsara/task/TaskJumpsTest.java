package com.welbeno.welsara.task;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytatro.base.BaseStatePagerAdapter;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.newdetail.component.ComicDirectoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The task centre's tasks that open other screens, from the start: the reading task opens a comic
 * the server has (the app's own pick, as nothing was read yet), the bind task the bind screen, where
 * a bind completes it.
 * (A class of its own: in TaskCentreTest a second start from the launcher fails in AppStart's
 * agreement step.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TaskJumpsTest extends WithAppServer {

    @Test
    public void readingTaskOpensAComicOfTheServerAndTheBindTaskIsDoneByABindOnTheBindScreen() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq"; // QQ on the device, for the bind screen's QQ row
        shadowOf(App.getInstance().getPackageManager()).installPackage(qq);
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000032");
        TestSession.openMineTab(main);
        AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3).performClick();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, AccountScreens.started(TaskActivity.class)).setup().get();
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        // Nothing read yet: the reading task's 去完成 opens one of the app's own picks, a comic the server has.
        RecyclerView achievements = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(achievements, "Read a comic"));
        TestSession.tapText(row(achievements, "Read a comic"), tasks.getString(R.string.task_opertae));
        Intent read = AccountScreens.started(ComicDetailActivity.class);
        assertTrue(java.util.Arrays.asList("107300", "107241", "107229", "107212", "107203", "107268", "106432", "106935", "105967", "105940")
                .contains(read.getStringExtra("intent_id")));
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, read).setup().get();
        ComicDirectoryView chapters = detail.findViewById(R.id.comicDirectoryView);
        waitOnClock(() -> chapters.getDataSize() == 2);
        start.screenshot(detail);

        // The newcomer page's bind task opens the bind screen.
        pager.setCurrentItem(0);
        RecyclerView newer = ((BaseStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(newer, "Bind an account"));
        AppStart.idle(1);
        start.screenshot(tasks);
        assertEquals("+50\u91d1\u5e01", String.valueOf(((TextView) row(newer, "Bind an account").findViewById(R.id.tv_task_reward)).getText()));
        TestSession.tapText(row(newer, "Bind an account"), tasks.getString(R.string.task_opertae));
        Intent bindIntent = AccountScreens.started(BindUserAccountActivity.class);
        assertNotNull(bindIntent);

        // Binding QQ there reports the bind task, which the server completes: its row reads done, no 去完成 left.
        BindUserAccountActivity bind = Robolectric.buildActivity(BindUserAccountActivity.class, bindIntent).setup().get();
        waitOnClock(() -> !String.valueOf(((TextView) bind.findViewById(R.id.tv_qq_account)).getText()).isEmpty());
        bind.findViewById(R.id.ll_qq_account).performClick();
        waitOnClock(() -> "\u5df2\u7ed1\u5b9a".equals(String.valueOf(((TextView) bind.findViewById(R.id.tv_qq_account)).getText()))); // 已绑定
        waitOnClock(() -> row(newer, "Bind an account").findViewById(R.id.ivTaskStatus).isShown());
        assertFalse(TestSession.shows(row(newer, "Bind an account"), tasks.getString(R.string.task_opertae)));
        start.screenshot(tasks);
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSession.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

}
