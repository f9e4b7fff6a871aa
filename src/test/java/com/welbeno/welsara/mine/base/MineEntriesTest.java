package com.welbeno.welsara.mine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.dialog.AutoRenewDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.vip.MyVipActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;


/**
 * The mine tab's entries, from the start: the VIP screen, and the web page that stands in for it
 * when the server's config names one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineEntriesTest extends WithAppServer {

    private final AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));

    private View openMineTab() throws Exception {
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        assertEquals(MainActivity.class, main.getClass());
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的"); // by its label: the quick-read tab may stand before it
        TestSession.idle();
        while (nextStarted() != null) {
            // what the start opened besides the main screen
        }
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static Intent nextStarted() {
        TestSession.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void vipEntryOpensTheVipScreen() throws Exception {
        View mine = openMineTab();
        // The server's config names no VIP web page, so the VIP tag opens the app's own screen.
        mine.findViewById(R.id.tv_vip_tag_tourist).performClick();
        Intent next = nextStarted();
        Class<?> expected = ABTestManager.getInstance().getBean().isVipRechargeStyleB() ? MyVipActivity.class : RechargeVIPActivity.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity vip = Robolectric.buildActivity((Class<? extends Activity>) expected, next).setup().get();
        AppStart.idle(2);
        start.screenshot(vip);
        if (vip instanceof MyVipActivity) {
            // Its open button goes on to the recharge screen, not to a web page either.
            ((ViewGroup) vip.findViewById(R.id.bottomVipOperateView)).getChildAt(0).performClick();
            assertEquals(RechargeVIPBActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** VIP B: the combos of each VIP type with their price a day; the chosen one paid with Alipay answers unpaid. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void vipComboChosenOnTheRechargeScreenIsPaidUnpaid() throws Exception {
        TestSession.loginByPhone(server, "13900000061");
        View mine = openMineTab();
        mine.findViewById(R.id.tv_vip_tag_tourist).performClick();
        Activity vip = Robolectric.buildActivity(MyVipActivity.class, nextStarted()).setup().get();
        TestSession.idle();
        ((ViewGroup) vip.findViewById(R.id.bottomVipOperateView)).getChildAt(0).performClick();
        Activity recharge = Robolectric.buildActivity(RechargeVIPBActivity.class, nextStarted()).setup().get();
        View root = recharge.getWindow().getDecorView();
        // Diamond VIP first: 25 yuan for 30 days.
        TestSession.waitFor(() -> TestSession.shows(root, "1 month diamond VIP"));
        assertEquals(Arrays.asList("0.83/天"), TestSession.texts(root, v -> v.getId() == R.id.tv_vip_desc));
        // The gold tab lists its two combos; the three-month one is chosen.
        View goldTab = (View) TestSession.find(root, TestSession.shownText(recharge.getString(R.string.gold_vip))).getParent();
        long now = SystemClock.uptimeMillis();
        goldTab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        goldTab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSession.waitOnClock(() -> TestSession.shows(root, "3 months gold VIP"));
        assertEquals(Arrays.asList("0.5/天", "0.44/天"), TestSession.texts(root, v -> v.getId() == R.id.tv_vip_desc));
        TestSession.tapText(root, "3 months gold VIP");
        TestSession.idle();
        View pay = root.findViewById(R.id.rl_pay_btn_root);
        assertTrue(TestSession.shows(pay, "¥40"));
        // Paying asks first for the agreement.
        pay.performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoRenewDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        root.findViewById(R.id.img_sel).performClick();
        TestSession.tapText(root, "支付宝支付");
        pay.performClick();
        TestSession.waitFor(() -> TestSession.shows(root, "the order is not paid"));
        start.screenshot(recharge);
        assertFalse(UserManager.getInstance().isValidVip());
    }

    /** With a VIP page in the server's config, the VIP entries open it as a web page instead. */
    @Test
    public void configuredVipPageOpensAsWebPage() {
        ConfigBean config = new ConfigBean();
        config.vip_recharge_update = server.url() + "/h5/vip";
        ComicUtils.applyConfig(config);
        RechargeVIPActivity.startActivity(RuntimeEnvironment.getApplication());
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        RechargeVIPBActivity.startActivity(RuntimeEnvironment.getApplication());
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
