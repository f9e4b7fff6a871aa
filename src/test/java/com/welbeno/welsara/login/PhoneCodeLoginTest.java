package com.welbeno.welsara.login;

import static com.welbeno.welsara.AccountScreens.codeInput;
import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.TestSession.idle;
import static com.welbeno.welsara.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = AccountScreens.started(VerificCodeLoginActivity.class);
        assertEquals(PHONE, codePage.getStringExtra("intent_key_phone"));

        VerificCodeLoginActivity codeActivity = screens.start(VerificCodeLoginActivity.class, codePage);
        codeInput(codeActivity).setText(server.issuedCode(PHONE));
        waitFor(() -> UserManager.getInstance().isLoggedIn());

        assertEquals("mkxq", UserManager.getInstance().getUser().type);
        assertEquals(PHONE, UserManager.getInstance().getUserPhone());
        waitFor(codeActivity::isFinishing);
    }

    @Test
    public void invalidPhoneSendsNothingAndWrongCodeIsRefused() {
        PhoneQuickLoginActivity phonePage = screens.start(PhoneQuickLoginActivity.class, null);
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
}
