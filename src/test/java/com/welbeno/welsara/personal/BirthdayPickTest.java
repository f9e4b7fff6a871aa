package com.welbeno.welsara.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.ui.set.AccountSetActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.view.pickerview.DatePickerBottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * From the start, settings' account row, its profile edit and the birthday row: the year, month and
 * day turned on the sheet's wheels come back as the birthday, which the edit screen shows and saves
 * on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BirthdayPickTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void turnedDateIsShownAndSaved() throws Exception {
        AppStart start = new AppStart(new File("target/screens/birthday-pick"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000400");
        TestSession.openMineTab(main);
        AccountScreens.tap(main.findViewById(R.id.rl_setting));
        SettingActivity settings = screens.follow(SettingActivity.class);
        Finger.tap(settings.findViewById(R.id.niv_set_account));
        AccountSetActivity account = screens.follow(AccountSetActivity.class);
        Finger.tap(account.findViewById(R.id.niv_edit_info));
        PersonalEditActivity edit = screens.follow(PersonalEditActivity.class);
        TextView shown = edit.findViewById(R.id.tvAge);
        assertEquals("1970-01-01", String.valueOf(shown.getText())); // a new user has no birthday yet
        Finger.tap(edit.findViewById(R.id.llAge));
        DatePickerBottomSheetDialog sheet = (DatePickerBottomSheetDialog) ShadowDialog.getLatestDialog();
        start.screenshot(edit, sheet);

        // Seven items show on each wheel; the sheet opens on the date shown.
        View window = sheet.getWindow().getDecorView();
        drag(window, sheet.yearPicker, -17); // 1970 up to 1987
        drag(window, sheet.monthPicker, -4); // 01 up to 05
        Finger.drag(window, sheet.dayPicker, -100 * sheet.dayPicker.getHeight()); // flung up to 31
        drag(window, sheet.dayPicker, 11); // and down to 20
        start.screenshot(edit, sheet);
        Finger.tap(sheet.confirmButton);
        assertEquals("1987-05-20", String.valueOf(shown.getText()));
        start.screenshot(edit);

        Finger.tap(edit.findViewById(R.id.tvSave));
        TestSession.waitFor(() -> "1987-05-20".equals(DateHelper.getInstance().formatDate(servedBirthday())));

        // A 29 February turned to a year without one comes back as the 28th that the day wheel shows.
        Finger.tap(account.findViewById(R.id.niv_edit_info));
        edit = screens.follow(PersonalEditActivity.class);
        shown = edit.findViewById(R.id.tvAge);
        Finger.tap(edit.findViewById(R.id.llAge));
        sheet = (DatePickerBottomSheetDialog) ShadowDialog.getLatestDialog();
        window = sheet.getWindow().getDecorView();
        drag(window, sheet.yearPicker, -13); // 1987 up to 2000
        drag(window, sheet.monthPicker, 3); // 05 down to 02
        drag(window, sheet.dayPicker, -9); // 20 up to 29
        drag(window, sheet.yearPicker, -1); // 2001: the day wheel shrinks to 28
        start.screenshot(edit, sheet);
        Finger.tap(sheet.confirmButton);
        assertEquals("2001-02-28", String.valueOf(shown.getText()));
        Finger.tap(edit.findViewById(R.id.tvSave));
        TestSession.waitFor(() -> "2001-02-28".equals(DateHelper.getInstance().formatDate(servedBirthday())));
    }

    /**
     * Drags the wheel by the items (up when negative), then holds still before letting go, so that it
     * comes to rest there instead of flinging on.
     */
    private static void drag(View window, View wheel, int items) throws InterruptedException {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f;
        float dy = items * wheel.getHeight() / 7f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppStart.idle(1);
    }

    /** The birthday that the server keeps for the signed-in user. */
    private static long servedBirthday() {
        try {
            return JSON.parseObject(post("userapi/info/v1/getuserinfo", "uid=" + UserManager.getInstance().getUid()))
                    .getJSONObject("data").getLongValue("Ubirthday");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
