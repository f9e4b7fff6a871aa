package com.welbeno.welsara.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cytatro.widget.itemView.NextItemView;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.read.QuickReadActivity;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.set.ReadingSettingActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.push.PushMessageReceiver;
import com.yalantis.ucrop.UCropActivity;
import com.zenvorix.pushlibrary.BaseMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Screens and sheets whose layouts had to fit their code before they could open, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScreenLayoutsTest extends WithAppServer {

    /**
     * The agreement preference and the visitor session are both put in place before setup, so they
     * exist when the main screen's lifecycle runs.
     */
    private static MainActivity startMain() {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        TestSession.startAsVisitor();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void quickReadOpensWithItsChapterDrawer() {
        MainActivity main = startMain();
        QuickReadActivity.startActivity(main, "main");
        // startActivity only records the Intent under Robolectric, so the test reads it back and
        // builds the quick-read screen from it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity quick = Robolectric.buildActivity(QuickReadActivity.class, intent).setup().get();
        TestSession.idle();
        DrawerLayout drawer = quick.findViewById(R.id.drawerLayout);
        // A height of zero here would mean the drawer or the pager was never laid out.
        assertTrue(drawer.getHeight() > 0);
        assertTrue(quick.findViewById(R.id.viewPager).getHeight() > 0);
    }

    @Test
    public void vipPayWithoutTheTickAsksToAgreeToAutoRenew() throws Exception {
        // The VIP page data is loaded through the shared VipRechargeHelper from SingletonCache
        // before the activity exists, and the wait ensures it has arrived before the screen reads
        // it.
        TestSession.loginByPhone(server, "13900000021");
        VipRechargeHelper vip = SingletonCache.get(VipRechargeHelper.class);
        vip.loadVipHomePage("main", false);
        TestSession.waitFor(() -> vip.getRechargeVipData().getValue() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeVIPActivity.class)
                .putExtra("intent_pay_type", "3");
        RechargeVIPActivity activity = Robolectric.buildActivity(RechargeVIPActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TestSession.waitFor(() -> root.findViewById(R.id.payLayout) != null);
        // The pay button is tapped without ticking the auto-renew box first.
        root.findViewById(R.id.payLayout).performClick();
        TestSession.idle();
        // getLatestDialog gives the most recently shown dialog, so the prompt must be the last
        // dialog the tap opened.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        assertTrue(String.valueOf(tips.getText()).contains("《自动续费协议"));
    }

    @Test
    public void pushMessagesReachTheAppsReceiver() {
        App app = App.getInstance();
        BaseMessageReceiver.sendMessage(app, "hello", 1);
        // The last recorded broadcast is the one sendMessage just sent, and its explicit component
        // must name the app's receiver.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(PushMessageReceiver.class.getName(), sent.getComponent().getClassName());
        // The avatar crop screen that UCrop.start names is declared.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, UCropActivity.class), 0));
    }

    @Test
    public void settingsRowsNameTheirSettings() {
        MainActivity main = startMain();
        // The screen is opened with the intent_goto extra set to 1, as the test needs; its meaning
        // is left to the settings code.
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(main, SettingActivity.class).putExtra("intent_goto", 1)).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(TestSession.shows(root, "清除缓存"));
        assertTrue(TestSession.shows(root, "夜间模式"));
        // 阅读设置 opens the reading settings, whose rows name their settings and switch them.
        settings.findViewById(R.id.niv_read_set).performClick();
        // The tap on the reading-settings row only records an Intent, which AccountScreens.started
        // hands back to be built into the activity.
        Activity reading = Robolectric.buildActivity(ReadingSettingActivity.class, AccountScreens.started(ReadingSettingActivity.class)).setup().get();
        assertTrue(TestSession.shows(reading.getWindow().getDecorView(), "双击放大"));
        View doubleScale = ((NextItemView) reading.findViewById(R.id.niv_double_scale)).getSwitch();
        assertTrue(TestSession.onScreen(doubleScale));
        // The value before the tap is read first, so the check holds whichever way the setting
        // starts; for example, false before the click must become true after it.
        boolean before = SetConfigBean.isDoubleScale();
        doubleScale.performClick();
        assertEquals(!before, SetConfigBean.isDoubleScale());
    }
}
