package com.welbeno.welsara.icartoon.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.OpenVipDialog;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.MyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** The reader's settings dialog, opened by a tap on the reader's menu against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReadSettingDialogTest extends WithAppServer {

    @Test
    public void settingsTappedOnTheMenuTurnThePagesSideways() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-settings"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        ComicNavigator.startChapterRead(main, "10001", "1000102");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup().get();
        TestSession.waitFor(() -> reader.getCurrentReadBean() != null);
        // The menu shows over the danmaku bar: its 设置 takes the tap and opens the settings.
        assertTrue(reader.getReadController().isMenuVisible());
        View topBar = reader.findViewById(R.id.fl_top_bar);
        assertEquals(Color.WHITE, pixelBeside(reader, topBar));
        start.screenshot(reader);
        Finger.tap(reader.findViewById(R.id.tv_set));
        Dialog settings = ReadActivityTest.shownDialog(d -> d instanceof ReadSettingDialog);
        View dialog = settings.getWindow().getDecorView();
        assertTrue(TestSession.shows(dialog, "画质") && TestSession.shows(dialog, "横屏") && TestSession.shows(dialog, "会员超清"));
        start.screenshot(reader, settings);
        // 左右翻页 turns the reader to sideways pages and closes the settings.
        assertFalse(reader.getReadViewModel().isPager());
        Finger.tap(TestSession.find(dialog, TestSession.shownText("左右翻页")));
        assertFalse(settings.isShowing());
        assertTrue(reader.getReadViewModel().isPager());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.refreshViewPager).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.refresh).getVisibility());
        // Once the menu has hidden itself, the danmaku bar below it takes the taps: its "more"
        // asks the visitor to log in first.
        AppStart.idle(6);
        assertFalse(reader.getReadController().isMenuVisible());
        // The top bar's white ground slid away with it: the page shows where the bar was.
        assertNotEquals(Color.WHITE, pixelBeside(reader, topBar));
        Finger.tap(reader.findViewById(R.id.tv_num_and_open));
        assertTrue(reader.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));
        assertFalse(reader.findViewById(R.id.read_danmu_set).isShown());
        start.screenshot(reader);
        reader.finish();
    }

    @Test
    public void aVisitorsSuperClearQualityAsksToOpenVip() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-vip-quality"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // 会员超清 in the settings asks a visitor to open VIP; its close only closes the prompt.
        ReadActivity reader = openReader(main);
        Dialog prompt = openVipPrompt(reader);
        start.screenshot(reader, prompt);
        Finger.tap(prompt.findViewById(R.id.iv_close));
        assertFalse(prompt.isShowing());
        reader.finish();
        // Asked again in the chapter opened again, its 开通会员 opens the VIP page (the served A/B flag's style B).
        reader = openReader(main);
        prompt = openVipPrompt(reader);
        Finger.tap(prompt.findViewById(R.id.tv_action));
        assertFalse(prompt.isShowing());
        assertEquals(MyVipActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        reader.finish();
    }

    private static ReadActivity openReader(Activity main) {
        ComicNavigator.startChapterRead(main, "10001", "1000102");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup().get();
        TestSession.waitFor(() -> reader.getCurrentReadBean() != null);
        return reader;
    }

    /** Taps the menu's 设置, then its 会员超清, and gives the prompt that shows. */
    private static Dialog openVipPrompt(ReadActivity reader) {
        Finger.tap(reader.findViewById(R.id.tv_set));
        Dialog settings = ReadActivityTest.shownDialog(d -> d instanceof ReadSettingDialog);
        Finger.tap(TestSession.find(settings.getWindow().getDecorView(), TestSession.shownText("会员超清")));
        assertFalse(settings.isShowing());
        Dialog prompt = ReadActivityTest.shownDialog(d -> d instanceof OpenVipDialog);
        assertTrue(TestSession.shows(prompt.getWindow().getDecorView(), "开通会员使用超清"));
        return prompt;
    }

    /** The colour drawn in the window just inside the view's left edge, halfway down it. */
    private static int pixelBeside(Activity activity, View view) {
        Bitmap shot = AppStart.drawn(activity, null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shot.getPixel(at[0] + 2, at[1] + view.getHeight() / 2);
    }

}
