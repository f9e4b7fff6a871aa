package com.welbeno.welsara.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.welbeno.welsara.personal.PersonalEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * From the start, settings' account row, its profile edit and the constellation row: the sign
 * and the year picked there come back as the birthday (the sign's first day), which the edit
 * screen shows and saves on the server; the year wheel offers no year whose birthday the save
 * would not send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ConstellationPickTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void pickedSignAndYearAreSavedAsTheBirthday() throws Exception {
        AppStart start = new AppStart(new File("target/screens/constellation-pick"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000911");
        TestSession.openMineTab(main);
        AccountScreens.tap(main.findViewById(R.id.rl_setting));
        SettingActivity settings = screens.follow(SettingActivity.class);
        Finger.tap(settings.findViewById(R.id.niv_set_account));
        AccountSetActivity account = screens.follow(AccountSetActivity.class);
        start.screenshot(account);
        Finger.tap(account.findViewById(R.id.niv_edit_info));
        PersonalEditActivity edit = screens.follow(PersonalEditActivity.class);
        Finger.tap(edit.findViewById(R.id.llConstellation));
        Intent picking = AccountScreens.started(UserConstellationPickActivity.class);
        UserConstellationPickActivity pick = screens.start(UserConstellationPickActivity.class, picking);

        RecyclerView signs = pick.findViewById(R.id.rv_constellation_list);
        Finger.tap(TestSession.find(signs, TestSession.shownText("白羊"))); // Aries, from March 21
        Finger.tap(pick.findViewById(R.id.tv_select));
        // The wheel dragged down to its first year: 1971, the first whose every day the save sends
        // (a birthday is sent only when its time is after 1970-01-01 00:00).
        View wheel = pick.findViewById(R.id.year_pick);
        Finger.drag(pick.getWindow().getDecorView(), wheel, 100 * wheel.getHeight());
        assertEquals("1971", String.valueOf(((TextView) pick.findViewById(R.id.tv_select)).getText()));
        // Then four years up (three years show, one item a third of the wheel's height).
        Finger.drag(pick.getWindow().getDecorView(), wheel, -4 * wheel.getHeight() / 3f);
        AppStart.idle(2);
        start.screenshot(pick);
        Finger.tap(pick.findViewById(R.id.tv_sure_btn));
        String year = String.valueOf(((TextView) pick.findViewById(R.id.tv_select)).getText());
        assertEquals("1975", year);
        start.screenshot(pick);
        Finger.tap(pick.findViewById(R.id.tv_save));
        shadowOf(edit).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        TestSession.idle();
        start.screenshot(edit);

        assertEquals(year + "-03-21", String.valueOf(((TextView) edit.findViewById(R.id.tvAge)).getText()));
        assertEquals("白羊", String.valueOf(((TextView) edit.findViewById(R.id.tvConstellation)).getText()));
        Finger.tap(edit.findViewById(R.id.tvSave));
        TestSession.waitFor(() -> (year + "-03-21").equals(DateHelper.getInstance().formatDate(servedBirthday())));
    }

    /** The birthday that the server keeps for the signed-in user. */
    private static long servedBirthday() {
        try {
            return JSON.parseObject(post("userapi/info/v1/getuserinfo", "uid=" + UserManager.getInstance().getUid()))
                    .getJSONObject("data").getLongValue("Ubirthday");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
