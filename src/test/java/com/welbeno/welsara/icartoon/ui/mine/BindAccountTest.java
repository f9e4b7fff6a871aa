/*
 * Drives the bind-account screens against the test base's server in two tests. In the first, a
 * visitor binds a phone: a wrong code is refused, the code the server issued is accepted, and a
 * new bind screen then shows both the phone and star rows as bound. In the second, after a phone
 * login the star row reads as the main account and the QQ row as not bound. Screens are opened and
 * tracked through the shared AccountScreens field, which the @After method empties after each
 * test.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The bind-account screen: a visitor binds a phone (code from the server, a wrong code refused)
 * and then sees the phone and star accounts bound; a phone login is its own main account.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest extends WithAppServer {

    /**
     * Each test instance has its own tracker. The screens it opens with start or follow are ended
     * by closeAll after the test.
     */
    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void visitorBindsAPhoneAndSeesItBound() {
        TestSession.startAsVisitor();
        BindUserAccountActivity bind = screens.start(BindUserAccountActivity.class, null);
        String no = bind.getString(R.string.account_bind_no), yes = bind.getString(R.string.account_bind_already);
        // The rows are filled in asynchronously, so the test polls until both read the "not bound"
        // text instead of reading them at once.
        TestSession.waitFor(() -> no.equals(text(bind, R.id.tv_phone)) && no.equals(text(bind, R.id.tv_star_account)));

        tap(bind.findViewById(R.id.ll_phone));
        BindUserAccountEdtActivity edit = screens.follow(BindUserAccountEdtActivity.class);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000041");
        Finger.tap(edit.findViewById(R.id.send_phone_verification_code)); // 获取验证码 shows and takes a finger
        // The code is taken from what the server issued for this number, so the test must wait
        // until the send has reached it.
        TestSession.waitFor(() -> server.issuedCode("13900000041") != null);
        String code = server.issuedCode("13900000041");
        ((EditText) edit.findViewById(R.id.et_phone_erification_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(edit.findViewById(R.id.complete_btn));
        // The refusal has to show as this toast while the edit screen stays open, so the same
        // screen can then take the right code.
        waitForToast("Wrong verification code.");
        ((EditText) edit.findViewById(R.id.et_phone_erification_code)).setText(code);
        tap(edit.findViewById(R.id.complete_btn));
        // Success is seen only as the edit screen finishing. After that the user's ismkxq flag
        // must be 1.
        TestSession.waitFor(edit::isFinishing);
        assertEquals(1, UserManager.getInstance().getUser().ismkxq);

        // A second bind screen is started so both rows come from a new load, now expected to read
        // as already bound.
        BindUserAccountActivity again = screens.start(BindUserAccountActivity.class, null);
        TestSession.waitFor(() -> yes.equals(text(again, R.id.tv_phone)) && yes.equals(text(again, R.id.tv_star_account)));

        // The phone row then opens with the number just bound as the current one.
        tap(again.findViewById(R.id.ll_phone));
        BindUserAccountEdtActivity modify = screens.follow(BindUserAccountEdtActivity.class);
        assertEquals("13900000041", text(modify, R.id.tv_current_phone));
    }

    @Test
    public void phoneLoginIsItsOwnMainAccount() throws Exception {
        TestSession.loginByPhone(server, "13900000042");
        BindUserAccountActivity bind = screens.start(BindUserAccountActivity.class, null);
        String main = bind.getString(R.string.account_main);
        TestSession.waitFor(() -> main.equals(text(bind, R.id.tv_star_account)));
        assertEquals("\u4e3b\u8d26\u53f7", main); // 主账号: the row the user signed in with, which can't be unbound
        assertEquals(bind.getString(R.string.account_bind_no), text(bind, R.id.tv_qq_account));
    }

    /**
     * Turns the view's text into a String so it can be compared with String.equals. If the id is
     * missing from the layout, the cast value is null and this throws a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
