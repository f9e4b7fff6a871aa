package com.welbeno.welsara.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.canyinghao.canokhttp.CanOkHttp;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.AutoRenewDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.widget.SaManUserAvatarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The VIP B recharge screen, from the mine tab's VIP entry and the VIP screen's open button, its header naming the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class RechargeVIPBActivityTest extends WithAppServer {

    /** VIP B: the combos of each VIP type with their price a day; the chosen one paid with Alipay answers unpaid. */
    @Test
    public void vipComboChosenOnTheRechargeScreenIsPaidUnpaid() throws Exception {
        TestSession.loginByPhone(server, "13900000061");
        AppStart start = new AppStart(new File("target/screens/vip-b"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的");
        TestSession.idle();
        main.findViewById(R.id.tv_vip_tag_tourist).performClick();
        Activity vip = Robolectric.buildActivity(MyVipActivity.class, AccountScreens.started(MyVipActivity.class)).setup().get();
        TestSession.idle();
        // The user card's 开通 opens the recharge: the server offers no privilege card (whose operate bar would), and
        // the bottom operate bar stays out of the way, as the short list does not scroll past its head.
        View open = TestSession.find(vip.getWindow().getDecorView(), v -> v.getId() == R.id.tv_action && TestSession.onScreen(v));
        assertNotNull(open);
        assertTrue(TestSession.shows(open, "开通"));
        open.performClick();
        Activity recharge = Robolectric.buildActivity(RechargeVIPBActivity.class, AccountScreens.started(RechargeVIPBActivity.class)).setup().get();
        View root = recharge.getWindow().getDecorView();
        // Diamond VIP first: 25 yuan for 30 days.
        TestSession.waitFor(() -> TestSession.shows(root, "1 month diamond VIP"));
        // Its header names the signed-in user (no 登录), who holds no diamond VIP.
        String name = UserManager.getInstance().getUser().Uname;
        TestSession.waitFor(() -> TestSession.shows(root, name) && TestSession.shows(root, "\u672a\u5f00\u901a\u94bb\u77f3\u4f1a\u5458")); // 未开通钻石会员
        start.screenshot(recharge);
        assertNull(TestSession.find(root, TestSession.shownId(R.id.tv_login_btn)));
        // The header's question mark, below the toolbar, takes a finger and tells the VIP types.
        Finger.tap(recharge.findViewById(R.id.iv_vip_question_tag));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTypeAnnouncementDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("0.83/天"), TestSession.texts(root, v -> v.getId() == R.id.tv_vip_desc));
        // Each answer of the VIP home data (the main screen's load and this page's own) redraws the page on the
        // diamond tab, so the gold tab is chosen once both are in.
        TestSession.waitFor(() -> CanOkHttp.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        TestSession.idle();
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

    /** The VIP screen's name asks a visitor to log in; logged in meanwhile, the user's own name there asks no more. */
    @Test
    public void vipScreenNameAsksForLoginOnlyWhileLoggedOut() throws Exception {
        TestSession.startAsVisitor();
        ActivityController<MyVipActivity> screen = Robolectric.buildActivity(MyVipActivity.class).setup();
        MyVipActivity vip = screen.get();
        View root = vip.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.find(root, TestSession.shownText(vip.getString(R.string.txt_login_action))) != null);
        TestSession.loginByPhone(server, "13900000725");
        String name = UserManager.getInstance().getUserName();
        TestSession.waitOnClock(() -> TestSession.find(root, TestSession.shownText(name)) != null);
        Finger.tap(TestSession.find(root, TestSession.shownText(name)));
        assertFalse(vip.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));
        screen.pause().stop().destroy();
    }

    /** A visitor, who has no head picture, sees the header's unlogged head beside its 登录. */
    @Test
    public void visitorsHeaderShowsAHead() throws Exception {
        TestSession.startAsVisitor();
        ActivityController<RechargeVIPBActivity> screen = Robolectric.buildActivity(RechargeVIPBActivity.class).setup();
        Activity recharge = screen.get();
        View root = recharge.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.find(root, TestSession.shownId(R.id.tv_login_btn)) != null);
        SaManUserAvatarView head = TestSession.find(root, v -> v instanceof SaManUserAvatarView);
        TestSession.waitFor(() -> ((ImageView) head.getChildAt(0)).getDrawable() != null);
        new AppStart(new File("target/screens/vip-b-visitor")).screenshot(recharge);
        screen.pause().stop().destroy();
    }

}
