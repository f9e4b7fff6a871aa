package com.welbeno.welsara.comment;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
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
import java.util.stream.Collectors;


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
        waitOnClock(() -> UserManager.getInstance().getUser() != null);
        PhoneQuickLoginActivity phonePage = Robolectric.buildActivity(PhoneQuickLoginActivity.class).setup().get();
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = waitForStarted(VerificCodeLoginActivity.class);
        VerificCodeLoginActivity codeActivity = Robolectric.buildActivity(VerificCodeLoginActivity.class, codePage).setup().get();
        AccountScreens.codeInput(codeActivity).setText(server.issuedCode(PHONE));
        waitOnClock(() -> UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void postedCommentAppearsInTheComicsCommentList() {
        Intent listIntent = new Intent(App.getInstance(), CommentActivity.class);
        listIntent.putExtra("intent_id", "10001");
        listIntent.putExtra("intent_title", "Sky Harbor");
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, listIntent).setup().get();
        waitOnClock(() -> texts(list).contains("Waiting for the next chapter!"));
        assertTrue(texts(list).toString(), texts(list).contains("Waiting for the next chapter!"));
        // Two readers have commented on it so far.
        waitOnClock(() -> texts(list).contains(list.getString(R.string.comment_join_num, "2")));

        assertTrue(TestSession.onScreen(list.findViewById(R.id.imgPublish)));
        tap(list.findViewById(R.id.imgPublish));
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                waitForStarted(CommentPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.editText)).setText("Loved the storm over the harbor!");
        tap(publish.findViewById(R.id.tvPublish));
        waitOnClock(publish::isFinishing);

        waitOnClock(() -> texts(list).contains("Loved the storm over the harbor!"));
        assertTrue(texts(list).toString(), texts(list).contains("Loved the storm over the harbor!"));
        waitOnClock(() -> texts(list).contains(list.getString(R.string.comment_join_num, "3")));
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
        waitOnClock(() -> dialogTexts().contains("Empty comment or unknown comic."));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Empty comment or unknown comic."));
        assertFalse(publish.isFinishing());
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        return TestSession.texts(root, v -> true).stream().map(String::trim).collect(Collectors.toList());
    }

    private static Intent waitForStarted(Class<?> type) {
        Intent[] started = new Intent[1];
        waitOnClock(() -> {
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
        TestSession.idle();
    }
}
