package com.welbeno.welsara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.verificationview.VerificationCodeView;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.icartoon.ui.mine.AreaCodeActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Login by phone and SMS code, through the app's two login screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginTest {

    private static final String PHONE = "13800138000";
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes what the test opened, so no screen of it stays subscribed to the app's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** As the app starts once the agreement is accepted: SDKs, HTTP client, then the visitor user. */
    @Before
    public void startAppAsVisitor() {
        App app = App.getInstance();
        // The sandbox keeps the app's singletons between tests: start each one signed out.
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitFor(() -> UserManager.getInstance().getUser() != null);
    }

    @Test
    public void phoneAndIssuedCodeLogTheUserIn() {
        PhoneQuickLoginActivity phonePage = start(PhoneQuickLoginActivity.class, null);
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = waitForStarted(VerificCodeLoginActivity.class);
        assertEquals(PHONE, codePage.getStringExtra("intent_key_phone"));

        VerificCodeLoginActivity codeActivity = start(VerificCodeLoginActivity.class, codePage);
        codeInput(codeActivity).setText(server.issuedCode(PHONE));
        waitFor(() -> UserManager.getInstance().isLoggedIn());

        assertEquals("mkxq", UserManager.getInstance().getUser().type);
        assertEquals(PHONE, UserManager.getInstance().getUserPhone());
        waitFor(codeActivity::isFinishing);
    }

    @Test
    public void invalidPhoneSendsNothingAndWrongCodeIsRefused() {
        PhoneQuickLoginActivity phonePage = start(PhoneQuickLoginActivity.class, null);
        // Without ticking the agreement nothing is sent; a number that is no mainland mobile neither.
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.tv_action));
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText("2380013800");
        tap(phonePage.findViewById(R.id.tv_action));
        idle();
        assertNull(server.issuedCode(PHONE));
        assertNull(server.issuedCode("2380013800"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A code that is not the issued one is refused: the user stays a visitor, the input clears.
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = waitForStarted(VerificCodeLoginActivity.class);
        VerificCodeLoginActivity codeActivity = start(VerificCodeLoginActivity.class, codePage);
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
        BindUserAccountEdtActivity bind = start(BindUserAccountEdtActivity.class,
                new Intent(App.getInstance(), BindUserAccountEdtActivity.class).putExtra("intent_goto", 0));
        tap(bind.findViewById(R.id.tv_phone_region_hint));
        ActivityController<AreaCodeActivity> picker = Robolectric.buildActivity(AreaCodeActivity.class, waitForStarted(AreaCodeActivity.class)).setup();
        started.add(picker);
        View root = picker.get().getWindow().getDecorView();
        RecyclerView areas = picker.get().findViewById(R.id.recycler_view);
        // The eight areas served, and the mainland that the picker adds itself.
        TestSession.waitFor(() -> areas.getAdapter().getItemCount() == 9 && TestSession.shows(root, "韩国"));
        new AppStart(new File("target/screens")).screenshot(picker.get());
        // A search that matches no area says so; one that matches lists the area to pick.
        EditText search = picker.get().findViewById(R.id.et);
        search.requestFocus();
        search.setText("Moscow");
        TestSession.waitFor(() -> TestSession.shows(root, "没有搜索到数据"));
        search.setText("xianggang");
        RecyclerView found = picker.get().findViewById(R.id.recycler_search);
        TestSession.waitFor(() -> found.getChildCount() == 1);
        tap(found.getChildAt(0).findViewById(R.id.rl_area_code));
        shadowOf(bind).receiveResult(new Intent(bind, AreaCodeActivity.class), Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        assertEquals("+852", String.valueOf(((TextView) bind.findViewById(R.id.tv_phone_region_hint)).getText()));
    }

    private static EditText codeInput(VerificCodeLoginActivity activity) {
        VerificationCodeView view = activity.findViewById(R.id.verification_code);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                return (EditText) view.getChildAt(i);
            }
        }
        throw new AssertionError("no code input in " + ((ViewGroup) view).getChildCount() + " children");
    }

    private static Intent waitForStarted(Class<?> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** A person's tap; ButterKnife's click debounce lets the next one through after the frame. */
    private static void tap(android.view.View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background HTTP answers are posted to the main looper: idle it until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
