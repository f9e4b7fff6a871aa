package com.welbeno.welsara.icartoon.ui.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.ui.RecoveryActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.security.Permission;
import java.util.Collections;

/** A crash while the app is in the background opens the recovery screen, whose restart starts the app again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashRecoveryTest extends WithAppServer {

    @Test
    @SuppressWarnings("removal")
    public void crashInTheBackgroundOpensRecoveryWhoseLogShowsTheCauseAndRestartStartsTheLauncher() throws Exception {
        AppStart start = new AppStart(new File("target/screens/recovery"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // The user leaves the app: its process is no longer in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = main.getPackageName();
        process.pkgList = new String[]{main.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // A worker thread crashes; the app's handler ends the process, which the test keeps alive.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process stays up for the test");
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("chapter cache is corrupt");
            });
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(before);
        }

        RecoveryActivity recovery = Robolectric.buildActivity(RecoveryActivity.class, AccountScreens.started(RecoveryActivity.class)).setup().get();
        View root = recovery.getWindow().getDecorView();
        // Its log, opened from the toolbar, shows the crash and its cause.
        AccountScreens.tap(((MyToolBar) recovery.findViewById(R.id.toolbar)).textRight);
        assertTrue(TestSession.shows(root, "java.lang.IllegalStateException"));
        assertTrue(TestSession.shows(root, "chapter cache is corrupt"));
        start.screenshot(recovery);
        // Back closes the log; restart starts the launcher and closes the screen.
        recovery.onBackPressed();
        TestSession.tapText(root, recovery.getString(R.string.recovery_restart));
        assertEquals(CoverActivity.class.getName(), AccountScreens.started(CoverActivity.class).getComponent().getClassName());
        assertTrue(recovery.isFinishing());
    }
}
