package com.welbeno.welsara.login;

import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.UserAccountActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;


/**
 * Login by phone and password: the password is set through "forgot password" (the code the server
 * issued, then the set-password screen), changed on the change-password screen, and checked by the
 * server stand-in at each login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordLoginTest extends WithAppServer {

    /**
     * Screens opened through this helper are closed after each test in closeScreens.
     */
    private final AccountScreens screens = new AccountScreens();
    private final AppStart shots = new AppStart(new File("target/screens/password"));

    /**
     * A fresh visitor session ensures that no logged-in user carries over from an earlier test.
     */
    @Before
    public void startAsVisitor() {
        TestSession.startAsVisitor();
    }

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void forgottenPasswordIsSetAndThenLogsIn() throws IOException {
        PhoneLoginActivity login = passwordLogin("13900000001", "Abcd1234");
        waitForToast("Wrong phone number or password.");
        assertFalse(UserManager.getInstance().isLoggedIn());

        tap(login.findViewById(R.id.tv_forget_pwd));
        setPasswordByCode("13900000001", "Abcd1234");
        // Going back to visitor drops the session that the code login in setPasswordByCode made,
        // so the login that follows has to succeed by password alone.
        TestSession.startAsVisitor();
        passwordLogin("13900000001", "Abcd1234");
        TestSession.waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertEquals("13900000001", UserManager.getInstance().getUserPhone());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws IOException {
        // This test opens the login screen without the phone extra that passwordLogin passes, so
        // the button check in turnsRedWhenFilled sees the fields before anything is typed.
        PhoneLoginActivity login = screens.start(PhoneLoginActivity.class, null);
        titleReads(login);
        turnsRedWhenFilled(login, () -> {
            type(login, R.id.et_phone, "13900000002");
            type(login, R.id.et_password, "Abcd1234");
        });
        tap(login.findViewById(R.id.tv_forget_pwd));
        setPasswordByCode("13900000002", "Abcd1234");

        UserAccountActivity account = screens.start(UserAccountActivity.class, null);
        View row = account.findViewById(R.id.ll_reset_pwd);
        // With immediate set to true, the scrolling parents jump the row into view, and the idle
        // that follows lets that settle before the on-screen check.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a person would
        TestSession.idle();
        assertTrue(TestSession.onScreen(row));
        tap(row);
        ChangePasswordActivity change = screens.follow(ChangePasswordActivity.class);
        titleReads(change);
        turnsRedWhenFilled(change, () -> {
            type(change, R.id.et_old_password, "Wrong1234");
            type(change, R.id.et_password, "Efgh5678");
            type(change, R.id.et_password_second, "Efgh5678");
        });
        tap(change.findViewById(R.id.tv_action));
        waitForToast("The old password is wrong.");
        // A refused change keeps the screen open, whereas the accepted change below is detected by
        // the screen finishing.
        assertFalse(change.isFinishing());

        type(change, R.id.et_old_password, "Abcd1234");
        tap(change.findViewById(R.id.tv_action));
        TestSession.waitFor(change::isFinishing);
        TestSession.startAsVisitor();
        passwordLogin("13900000002", "Efgh5678");
        TestSession.waitFor(() -> UserManager.getInstance().isLoggedIn());
    }

    private PhoneLoginActivity passwordLogin(String phone, String password) throws IOException {
        PhoneLoginActivity login = screens.start(PhoneLoginActivity.class, new Intent().putExtra("intent_key_phone", phone));
        titleReads(login);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        tap(login.findViewById(R.id.tv_action));
        return login;
    }

    /** "Forgot password": the phone gets a code, the code logs in, and the set-password screen sets it. */
    private void setPasswordByCode(String phone, String password) throws IOException {
        // follow builds the activity that the tap on the forgot-password link recorded.
        ForgetPasswordActivity forget = screens.follow(ForgetPasswordActivity.class);
        titleReads(forget);
        turnsRedWhenFilled(forget, () -> type(forget, R.id.et_phone, phone));
        tap(forget.findViewById(R.id.tv_action));
        VerificCodeLoginActivity code = screens.follow(VerificCodeLoginActivity.class);
        titleReads(code);
        AccountScreens.codeInput(code).setText(server.issuedCode(phone));
        SetPasswordActivity set = screens.follow(SetPasswordActivity.class);
        titleReads(set);
        turnsRedWhenFilled(set, () -> {
            type(set, R.id.et_password, password);
            type(set, R.id.et_password_second, password);
        });
        tap(set.findViewById(R.id.tv_action));
        // The flow is done only when the set-password screen finishes, so the next test step does
        // not race it.
        TestSession.waitFor(set::isFinishing);
    }

    /** The toolbar's white title stands on the header's ground, drawn behind it. */
    private void titleReads(android.app.Activity screen) throws IOException {
        TestSession.assertStandsOn(((MyToolBar) screen.findViewById(R.id.tool_bar)).getTitleView(), screen.findViewById(R.id.sdv_image));
        shots.screenshot(screen);
    }

    /** The screen's main button is drawn pale while its fields are empty, and full red (#FF8576) once they are filled. */
    private void turnsRedWhenFilled(Activity screen, Runnable fill) throws IOException {
        View button = screen.findViewById(R.id.tv_action);
        assertTrue(TestSession.onScreen(button));
        // The pale colour is #4DFF8576 blended on white at an alpha of 77/255, about 0.30: green
        // is 133×0.30+255×0.70 ≈ 218 and blue is 118×0.30+255×0.70 ≈ 214.
        assertNear(Color.rgb(255, 218, 214), colour(screen, button)); // #4DFF8576 on white
        fill.run();
        shots.screenshot(screen);
        assertNear(Color.rgb(255, 133, 118), colour(screen, button));
    }

    /** The colour drawn at the button's left, beside its centred label. */
    private static int colour(Activity screen, View button) {
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The sample is taken a tenth of the way in from the left at half the height, clear of the
        // centred label: a button at (40, 600) that is 300 by 90 is sampled at (70, 645).
        return AppStart.drawn(screen, null).getPixel(at[0] + button.getWidth() / 10, at[1] + button.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // The sum of the absolute RGB differences must be below 12, and alpha is ignored. For
        // example, an expected 255,218,214 against an actual 253,214,210 gives 2+4+4 = 10 and
        // passes; a failure reports the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * The text is set directly with no key events, which still fires the field's text watchers.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
