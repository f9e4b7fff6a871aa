package com.welbeno.welsara.teenager;

import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.api.AppConstants;
import utils.DateUtils3;


/**
 * Teenager mode, from the mine tab: the notice, the password set twice (which turns the mode on), then leaving the
 * mode with a wrong password (refused) and the right one, each checked by the server stand-in. In the night window
 * (the app's 22:00 to 06:00 unless its config says otherwise) the stream first asks for the password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TeenagerPasswordTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();
    /** The app's night window before a test sets its own, put back after it. */
    private final String quietStart = AppConstants.quietStartTime;
    private final String quietEnd = AppConstants.quietEndTime;

    @After
    public void closeScreens() {
        screens.closeAll();
        nightWindow(quietStart, quietEnd);
    }

    @Test
    public void passwordTurnsTheModeOnAndOnlyItTurnsItOff() throws Exception {
        nightWindow("23:59:59", "00:00:00"); // the stream opens at any hour the test runs
        TeenagerSettingActivity stream = turnTheModeOn("13900000021");

        // With the mode on the app shows the teenager stream, whose 关闭青少年模式 leads to the exit page.
        new AppStart(new File(System.getProperty("screens.dir", "target/screens"))).screenshot(stream);
        View close = stream.findViewById(R.id.ll_exit_teenager);
        assertTrue(TestSession.onScreen(close));
        tap(close);
        TeenagerSettingActivity exit = follow(TeenagerPage.PAGE_EXIT_TEENAGER);
        // 下一步 sits below the password slots, inside the window.
        assertTrue(TestSession.onScreen(exit.findViewById(R.id.tv_next_btn)));
        enter(exit, "1111");
        tap(exit.findViewById(R.id.tv_next_btn));
        waitForToast(exit.getString(R.string.teenager_enter_password_fail));
        assertEquals(TeenagerModeHelper.STATUS_ON, UserManager.getInstance().getUser().teenager_model_status);

        enter(exit, "2580");
        tap(exit.findViewById(R.id.tv_next_btn));
        TestSession.waitFor(() -> UserManager.getInstance().getUser().teenager_model_status == TeenagerModeHelper.STATUS_OFF);
        TestSession.waitFor(exit::isFinishing);
    }

    @Test
    public void atNightTheStreamAsksForThePassword() throws Exception {
        nightWindow("00:00", "00:00"); // the whole day is night
        turnTheModeOn("13900000022");
        TeenagerSettingActivity limit = follow(9); // the night limit, as TeenagerTimeLimiter opens it from the stream
        new AppStart(new File(System.getProperty("screens.dir", "target/screens"))).screenshot(limit);
        assertTrue(TestSession.onScreen(limit.findViewById(R.id.tv_next_btn)));
        enter(limit, "1111");
        tap(limit.findViewById(R.id.tv_next_btn));
        waitForToast(limit.getString(R.string.teenager_enter_password_fail));

        enter(limit, "2580");
        tap(limit.findViewById(R.id.tv_next_btn));
        TestSession.waitFor(limit::isFinishing);
        assertTrue(DateUtils3.isToday(TeenagerModeHelper.getUnlockNightLimitTime()));
    }

    private static void nightWindow(String start, String end) {
        AppConstants.quietStartTime = start;
        AppConstants.quietEndTime = end;
    }

    /** From the mine tab: the notice, then the password set twice, which turns the mode on; answers the stream it opens. */
    private TeenagerSettingActivity turnTheModeOn(String phone) throws Exception {
        TestSession.loginByPhone(server, phone);
        tap(screens.mineTab().findViewById(R.id.rl_teenager));
        TeenagerSettingActivity notice = screens.follow(TeenagerSettingActivity.class);
        tap(notice.findViewById(R.id.go_btn));
        TestSession.idle();
        for (int step = 0; step < 2; step++) {
            enter(notice, "2580");
            tap(notice.findViewById(R.id.tv_next_btn));
        }
        TestSession.waitFor(() -> UserManager.getInstance().getUser().teenager_model_status == TeenagerModeHelper.STATUS_ON);
        return follow(TeenagerPage.PAGE_STREAM_DATA);
    }

    /** Starts the page that the app opens next with this index, past any other it opened before. */
    private TeenagerSettingActivity follow(int page) {
        Intent intent;
        do {
            intent = AccountScreens.started(TeenagerSettingActivity.class);
        } while (intent.getIntExtra("page_index", 0) != page);
        return screens.start(TeenagerSettingActivity.class, intent);
    }

    /** Types the digits into the password view's hidden field, as the soft keyboard would. */
    private static void enter(Activity activity, String digits) {
        EditText field = activity.findViewById(R.id.v_pass_word).findViewById(R.id.edit_text);
        field.setText(digits);
        TestSession.idle();
    }
}
