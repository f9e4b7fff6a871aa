package com.welbeno.welsara.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.verificationview.VerificationCodeView;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.login.PhoneQuickLoginActivity;
import com.welbeno.welsara.login.VerificCodeLoginActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** Comments of a comic: the list and posting one, through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentPublishTest extends WithAppServer {

    private static final String PHONE = "13800138001";

    /** The app started as a visitor, who then logs in by phone and code as the login screens do. */
    @Before
    public void startAppAndLogIn() {
        App app = App.getInstance();
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitFor(() -> UserManager.getInstance().getUser() != null);
        PhoneQuickLoginActivity phonePage = Robolectric.buildActivity(PhoneQuickLoginActivity.class).setup().get();
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = waitForStarted(VerificCodeLoginActivity.class);
        VerificCodeLoginActivity codeActivity = Robolectric.buildActivity(VerificCodeLoginActivity.class, codePage).setup().get();
        VerificationCodeView view = codeActivity.findViewById(R.id.verification_code);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                ((EditText) view.getChildAt(i)).setText(server.issuedCode(PHONE));
            }
        }
        waitFor(() -> UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void postedCommentAppearsInTheComicsCommentList() {
        Intent listIntent = new Intent(App.getInstance(), CommentActivity.class);
        listIntent.putExtra("intent_id", "10001");
        listIntent.putExtra("intent_title", "Sky Harbor");
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, listIntent).setup().get();
        waitFor(() -> texts(list).contains("Waiting for the next chapter!"));
        assertTrue(texts(list).toString(), texts(list).contains("Waiting for the next chapter!"));

        tap(list.findViewById(R.id.imgPublish));
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                waitForStarted(CommentPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.editText)).setText("Loved the storm over the harbor!");
        tap(publish.findViewById(R.id.tvPublish));
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        waitFor(() -> texts(list).contains("Loved the storm over the harbor!"));
        assertTrue(texts(list).toString(), texts(list).contains("Loved the storm over the harbor!"));
    }

    @Test
    public void tooShortCommentIsNotSentAndBlankOneIsRefusedByTheServer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentPublishActivity.startActivity(host, "10001", "", "Sky Harbor", 0, "", "", "", true);
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                waitForStarted(CommentPublishActivity.class)).setup().get();
        EditText input = publish.findViewById(R.id.editText);

        // Fewer than five characters: a hint, nothing is sent, the text stays.
        input.setText("Nice");
        tap(publish.findViewById(R.id.tvPublish));
        assertEquals(publish.getString(R.string.comment_content_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("Nice", input.getText().toString());

        // Only spaces pass the length check; the server refuses them and its message is shown.
        input.setText("      ");
        tap(publish.findViewById(R.id.tvPublish));
        waitFor(() -> dialogTexts().contains("Empty comment or unknown comic."));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Empty comment or unknown comic."));
        assertFalse(publish.isFinishing());
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()).trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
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
        assertEquals(type.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
        return started[0];
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background HTTP answers are posted to the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
