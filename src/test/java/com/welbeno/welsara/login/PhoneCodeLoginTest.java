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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.AreaCodeActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
}
