package com.welbeno.welsara.mine.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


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
