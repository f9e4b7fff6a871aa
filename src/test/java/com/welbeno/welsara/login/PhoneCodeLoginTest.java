package com.welbeno.welsara.login;

import static com.welbeno.welsara.AccountScreens.codeInput;
import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.TestSession.idle;
import static com.welbeno.welsara.TestSession.waitFor;
import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytatro.base.BaseStatePagerAdapter;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.AreaCodeActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserAccountActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.task.TaskUpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/**
 * Login by phone and SMS code, through the app's two login screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest extends WithAppServer {

    private static final String PHONE = "13800138000";
    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Before
    public void startAppAsVisitor() {
        TestSession.startAsVisitor();
    }

    @Test
    public void phoneAndIssuedCodeLogTheUserIn() {
        PhoneQuickLoginActivity phonePage = screens.start(PhoneQuickLoginActivity.class, null);
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        View agree = phonePage.findViewById(R.id.iv_selector_btn);
        View send = phonePage.findViewById(R.id.tv_action);
        assertTrue(TestSession.onScreen(agree) && TestSession.onScreen(send));
        tap(agree);
        tap(send);
        Intent codePage = AccountScreens.started(VerificCodeLoginActivity.class);
        assertEquals(PHONE, codePage.getStringExtra("intent_key_phone"));

        VerificCodeLoginActivity codeActivity = screens.start(VerificCodeLoginActivity.class, codePage);
        codeInput(codeActivity).setText(server.issuedCode(PHONE));
        waitFor(() -> UserManager.getInstance().isLoggedIn());

        assertEquals("mkxq", UserManager.getInstance().getUser().type);
        assertEquals(PHONE, UserManager.getInstance().getUserPhone());
        waitFor(codeActivity::isFinishing);
    }

    /** The login prompt's phone button hands the prompt's jump type and page on to the phone login screen. */
    @Test
    public void phoneButtonOfTheLoginPromptKeepsItsJumpType() throws Exception {
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        LoginDialogFragment.start(main, 12, 34);
        idle();
        View prompt = ((LoginDialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment")).getDialog().getWindow().getDecorView();
        View phone = prompt.findViewById(R.id.tv_phone);
        assertTrue(TestSession.onScreen(phone));
        tap(phone);
        Intent phonePage = AccountScreens.started(PhoneQuickLoginActivity.class);
        assertEquals(12, phonePage.getIntExtra("intent_login_jump_type", -1));
        assertEquals(34, phonePage.getIntExtra("INTENT_KEY_HASHCODE", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invalidPhoneSendsNothingAndWrongCodeIsRefused() throws Exception {
        PhoneQuickLoginActivity phonePage = screens.start(PhoneQuickLoginActivity.class, null);
        // Without ticking the agreement nothing is sent; a number that is no mainland mobile neither.
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        View agree = phonePage.findViewById(R.id.iv_selector_btn);
        assertTrue(TestSession.onScreen(agree) && TestSession.onScreen(phonePage.findViewById(R.id.tv_action)));
        tap(phonePage.findViewById(R.id.tv_action));
        tap(agree);
        new AppStart(new File("target/screens")).screenshot(phonePage);
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText("2380013800");
        tap(phonePage.findViewById(R.id.tv_action));
        idle();
        assertNull(server.issuedCode(PHONE));
        assertNull(server.issuedCode("2380013800"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A code that is not the issued one is refused: the user stays a visitor, the input clears.
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = AccountScreens.started(VerificCodeLoginActivity.class);
        VerificCodeLoginActivity codeActivity = screens.start(VerificCodeLoginActivity.class, codePage);
        String issued = server.issuedCode(PHONE);
        assertNotNull(issued);
        EditText code = codeInput(codeActivity);
        code.setText(issued.equals("000000") ? "111111" : "000000");
        waitFor(() -> code.length() == 0);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(codeActivity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void areaPickerListsTheSmsAreasAndTheBindScreenTakesThePickedCode() throws Exception {
        BindUserAccountEdtActivity bind = screens.start(BindUserAccountEdtActivity.class,
                new Intent(App.getInstance(), BindUserAccountEdtActivity.class).putExtra("intent_goto", 0));
        tap(bind.findViewById(R.id.tv_phone_region_hint));
        AreaCodeActivity picker = screens.follow(AreaCodeActivity.class);
        View root = picker.getWindow().getDecorView();
        RecyclerView areas = picker.findViewById(R.id.recycler_view);
        // The eight areas served, and the mainland that the picker adds itself.
        waitFor(() -> areas.getAdapter().getItemCount() == 9 && TestSession.shows(root, "韩国"));
        new AppStart(new File("target/screens")).screenshot(picker);
        // A search that matches no area says so; one that matches lists the area to pick.
        EditText search = picker.findViewById(R.id.et);
        search.requestFocus();
        search.setText("Moscow");
        waitFor(() -> TestSession.shows(root, "没有搜索到数据"));
        search.setText("xianggang");
        RecyclerView found = picker.findViewById(R.id.recycler_search);
        waitFor(() -> found.getChildCount() == 1);
        tap(found.getChildAt(0).findViewById(R.id.rl_area_code));
        shadowOf(bind).receiveResult(new Intent(bind, AreaCodeActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+852", String.valueOf(((TextView) bind.findViewById(R.id.tv_phone_region_hint)).getText()));
    }

    /**
     * Third-party sign-in and binding, with the QQ, WeChat and Weibo apps on the device: the login
     * prompt's QQ row signs a new QQ user in, who is refused the bind task until an account is bound; on
     * the bind screen (from the account screen) WeChat and Weibo are bound and Weibo unbound again, and the
     * mine tab shows the bind task's coins; a phone user is refused the WeChat account the QQ user holds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qqSignInBindsTwoPlatformsUnbindsOneAndRefusesAnotherUsersAccount() throws Exception {
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(App.getInstance().getPackageManager()).installPackage(info);
        }
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的"); // by its label: the quick-read tab may stand before it
        idle();
        tap(main.findViewById(R.id.iv_head));
        View prompt = ((LoginDialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginDialogFragment")).getDialog().getWindow().getDecorView();
        // The agreement tick and the QQ button show in the prompt; QQ waits for the tick.
        View agree = prompt.findViewById(R.id.iv_agree);
        View qq = prompt.findViewById(R.id.iv_qq);
        assertTrue(TestSession.onScreen(agree) && TestSession.onScreen(qq));
        start.screenshot(main);
        tap(agree);
        assertTrue(agree.isSelected());
        tap(qq);
        waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertEquals("qq", UserManager.getInstance().getUser().type);
        // Nothing bound but the QQ account signed in with: the task centre reports the bind task, which the server
        // refuses; the row's 领取 is refused again, no task dialog.
        // A person's moment, in which the app stores the signed-in user's tasks, the bind task that the task centre reports among them.
        boolean[] stored = new boolean[1];
        waitFor(() -> {
            TaskUpManager.getInstance().loadTaskByOpreateAsync(35, task -> stored[0] = task != null);
            return stored[0];
        });
        tap(AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 3));
        TaskActivity tasks = screens.follow(TaskActivity.class);
        TestSession.tapText(tasks.findViewById(R.id.tabStrip), "\u65b0\u624b\u4efb\u52a1"); // 新手任务
        RecyclerView newer = ((BaseStatePagerAdapter) ((ViewPager) tasks.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView()
                .findViewById(R.id.recyclerView);
        waitOnClock(() -> TestSession.shows(newer, "Bind an account") && TestSession.shows(newer, "\u9886\u53d6")); // 领取
        View claim = TestSession.find(newer, TestSession.shownText("\u9886\u53d6"));
        claim.requestRectangleOnScreen(new Rect(0, 0, claim.getWidth(), claim.getHeight()), true); // scrolled to
        idle();
        start.screenshot(tasks);
        assertTrue(TestSession.onScreen(claim));
        TestSession.touch(claim);
        AccountScreens.waitForToast("Bind a phone or another account first.");
        assertFalse(ShadowDialog.getLatestDialog() instanceof TaskUpDialog);

        BindUserAccountActivity bind = bindScreen();
        tap(bind.findViewById(R.id.ll_weixin_account));
        waitFor(() -> "\u5df2\u7ed1\u5b9a".equals(text(bind, R.id.tv_weixin_account))); // 已绑定
        // The bind completes the bind task (its 50 coins), whose dialog is closed by its 知道了 (the screen's other dialogs wait behind it).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskUpDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "+50"));
        TestSession.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u77e5\u9053\u4e86");
        idle();
        tap(bind.findViewById(R.id.ll_sina_account));
        waitFor(() -> "\u5df2\u7ed1\u5b9a".equals(text(bind, R.id.tv_sina_account)));
        tap(bind.findViewById(R.id.ll_sina_account));
        TestSession.tapText(bind.getWindow().getDecorView(), bind.getString(R.string.opr_confirm));
        waitFor(() -> "\u672a\u7ed1\u5b9a".equals(text(bind, R.id.tv_sina_account))); // 未绑定
        start.screenshot(bind);
        JSONObject kept = JSON.parseObject(JSON.parseObject(post("userapi/info/v1/getuserbindinfo", "uid=" + UserManager.getInstance().getUid())).getString("data"));
        assertFalse(kept.getString("weixin").isEmpty());
        assertEquals("", kept.getString("sina"));
        // The mine tab, refreshed after the task, shows the coins the server holds for the QQ user (the bind task's 50).
        String coins = JSON.parseObject(post("userapi/info/v1/getuserinfo", "uid=" + UserManager.getInstance().getUid())).getJSONObject("data").getString("coins");
        assertEquals("50", coins);
        waitFor(() -> coins.equals(text(main, R.id.tv_count_coin)));
        start.screenshot(main);

        TestSession.loginByPhone(server, "13800138011");
        BindUserAccountActivity other = bindScreen();
        tap(other.findViewById(R.id.ll_weixin_account));
        AccountScreens.waitForToast("This account is bound to another user.");
        assertEquals("\u672a\u7ed1\u5b9a", text(other, R.id.tv_weixin_account));
    }

    /** The bind screen, opened from the account screen's bind row, its rows filled. */
    private BindUserAccountActivity bindScreen() {
        View row = screens.start(UserAccountActivity.class, null).findViewById(R.id.ll_bind_account);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a person would
        idle();
        assertTrue(TestSession.onScreen(row));
        tap(row);
        BindUserAccountActivity bind = screens.follow(BindUserAccountActivity.class);
        waitFor(() -> !text(bind, R.id.tv_weixin_account).isEmpty());
        return bind;
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
