package com.welbeno.welsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.login.LoginJumpType;
import com.welbeno.welsara.mine.vip.MyVipActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;


/**
 * The main screen after a login that the login screens announce with a jump type: a login begun
 * for VIP lands on the VIP screen, one begun for another purpose opens nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLoginJumpTest extends WithAppServer {

    @Test
    public void loginBegunForVipLandsOnTheVipScreen() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        assertEquals(MainActivity.class, main.getClass());
        TestSession.loginByPhone(server, "13900000016");
        while (nextStarted() != null) {
            // what the start and the login opened besides the main screen
        }

        // As the code login screen announces a login begun for another purpose (returning a result).
        EventBus.getDefault().post(new Intent("ACTION_LOGIN").putExtra("intent_login_jump_type", LoginJumpType.JUMP_RETURN_RESULT));
        assertNull(nextStarted());

        // A login begun for VIP, by a user without VIP.
        EventBus.getDefault().post(new Intent("ACTION_LOGIN").putExtra("intent_login_jump_type", LoginJumpType.JUMP_VIP_RECHARGE));
        Class<?> vip = ABTestManager.getInstance().getBean().isVipRechargeStyleB() ? MyVipActivity.class : RechargeVIPActivity.class;
        assertEquals(vip.getName(), nextStarted().getComponent().getClassName());
    }

    private static Intent nextStarted() {
        TestSession.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
