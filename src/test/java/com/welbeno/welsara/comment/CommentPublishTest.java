/*
 * Covers a comic's comment list, posting a comment, the publish screen's checks and likes, against
 * the server the base class runs. Before each test a full phone-code login runs through the real
 * screens: a device visitor user first, then PhoneQuickLoginActivity, then
 * VerificCodeLoginActivity filled with the code the server issued. Robolectric does not launch the
 * activities the app starts, so waitForStarted pulls the recorded Intent of the wanted class and
 * the test builds the activity from it. Texts are read from every view and trimmed, and likes
 * finds a comment's count by walking up from the comment's text view.
 */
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
import android.widget.TextView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.login.PhoneQuickLoginActivity;
import com.welbeno.welsara.login.VerificCodeLoginActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;


/** Comments of a comic: the list and posting one, through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CommentPublishTest extends WithAppServer {

    /**
     * The server issues the login code for this number, and issuedCode reads it back to fill the
     * code screen.
     */
    private static final String PHONE = "13800138001";

    /** The app started as a visitor, who then logs in by phone and code as the login screens do. */
    @Before
    public void startAppAndLogIn() {
        App app = App.getInstance();
        // Logging out first makes each test's login start from a visitor, whatever the previous
        // test left signed in.
        UserManager.getInstance().logout();
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, app);
        app.initIfAgreed();
        app.getAppInit().initCanOkHttp(app);
        // Asks for the device's visitor user; the wait below holds until UserManager has a user
        // before the phone screen is built.
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(app, null);
        waitOnClock(() -> UserManager.getInstance().getUser() != null);
        PhoneQuickLoginActivity phonePage = Robolectric.buildActivity(PhoneQuickLoginActivity.class).setup().get();
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(PHONE);
        // The selector is tapped before the action button; the action must then start the code
        // page, whose Intent waitForStarted collects.
        tap(phonePage.findViewById(R.id.iv_selector_btn));
        tap(phonePage.findViewById(R.id.tv_action));
        Intent codePage = waitForStarted(VerificCodeLoginActivity.class);
        VerificCodeLoginActivity codeActivity = Robolectric.buildActivity(VerificCodeLoginActivity.class, codePage).setup().get();
        // Entering the issued code completes the login, and the wait ends once UserManager reports
        // a logged-in user.
        AccountScreens.codeInput(codeActivity).setText(server.issuedCode(PHONE));
        waitOnClock(() -> UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void postedCommentAppearsInTheComicsCommentList() throws Exception {
        // The list is opened for comic 10001, Sky Harbor, the comic comment 2 belongs to.
        Intent listIntent = new Intent(App.getInstance(), CommentActivity.class);
        listIntent.putExtra("intent_id", "10001");
        listIntent.putExtra("intent_title", "Sky Harbor");
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, listIntent).setup().get();
        waitOnClock(() -> texts(list).contains("Waiting for the next chapter!"));
        assertTrue(texts(list).toString(), texts(list).contains("Waiting for the next chapter!"));
        // Two readers have commented on it so far.
        waitOnClock(() -> texts(list).contains(list.getString(R.string.comment_join_num, "2")));

        // onScreen makes sure the publish button is actually visible, not only present, before it
        // is tapped.
        assertTrue(TestSession.onScreen(list.findViewById(R.id.imgPublish)));
        tap(list.findViewById(R.id.imgPublish));
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                waitForStarted(CommentPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.editText)).setText("Loved the storm over the harbor!");
        tap(publish.findViewById(R.id.tvPublish));
        // The publish screen finishes once the post succeeds, so isFinishing marks the server's
        // acceptance.
        waitOnClock(publish::isFinishing);

        waitOnClock(() -> texts(list).contains("Loved the storm over the harbor!"));
        assertTrue(texts(list).toString(), texts(list).contains("Loved the storm over the harbor!"));
        // The participant count moves from 2 to 3 with the new comment.
        waitOnClock(() -> texts(list).contains(list.getString(R.string.comment_join_num, "3")));
        // The post has the list loaded again once, not every half second: another reader's later comment stays unseen.
        post("api/v1/comics/comments", "uid=900003&ssid=10001&content=Chen posts after the reload.");
        // Lets two seconds of wall time pass on the clock; a list reloading every half second
        // would pick up the later comment within that time.
        long end = System.currentTimeMillis() + 2000;
        waitOnClock(() -> System.currentTimeMillis() > end);
        assertFalse(texts(list).toString(), texts(list).contains("Chen posts after the reload."));
    }

    @Test
    public void tooShortCommentIsNotSentAndBlankOneIsRefusedByTheServer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The publish screen is started through its own starter from a bare host activity and then
        // built from the recorded Intent.
        CommentPublishActivity.startActivity(host, "10001", "", "Sky Harbor", 0, "", "", "", true);
        CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
                waitForStarted(CommentPublishActivity.class)).setup().get();
        EditText input = publish.findViewById(R.id.editText);

        // Fewer than five characters: a hint, nothing is sent, the text stays.
        input.setText("Nice");
        // tap idles the looper after the click, so the length hint's toast is already recorded
        // when it is read.
        tap(publish.findViewById(R.id.tvPublish));
        assertEquals("\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u5c11\u4e8e5\u4e2a\u5b57", ShadowToast.getTextOfLatestToast()); // 评论内容不能少于5个字
        assertEquals("Nice", input.getText().toString());

        // Only spaces pass the length check; the server refuses them and its message is shown.
        input.setText("      ");
        // Six spaces count as at least five characters, so they pass the local check; the server's
        // refusal then arrives in a dialog and the screen stays open.
        tap(publish.findViewById(R.id.tvPublish));
        waitOnClock(() -> dialogTexts().contains("Empty comment or unknown comic."));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Empty comment or unknown comic."));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void likeTappedOnACommentIsCountedAndShownUntilTappedAgain() throws Exception {
        // Another reader has liked "Waiting for the next chapter!" (comment 2) already.
        post("api/v1/comics/comments/support", "commentId=2&status=1&uid=900001");
        // The like flow goes through AccountScreens so the detail stays open and can open the list
        // a second time.
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10001");
        Finger.tap(detail.findViewById(R.id.tv_comment));
        CommentActivity list = screens.follow(CommentActivity.class);
        waitOnClock(() -> likes(list, "Waiting for the next chapter!") != null);
        assertEquals("1", likes(list, "Waiting for the next chapter!").getText().toString());
        // The like button shares a parent with the count, so it is found from the count's parent.
        Finger.tap(((View) likes(list, "Waiting for the next chapter!").getParent()).findViewById(R.id.imgDianzan));
        waitOnClock(() -> "2".contentEquals(likes(list, "Waiting for the next chapter!").getText()));
        // A liked count shows in colorPrimary; an unliked one in color_9A9A9A, as checked after
        // the second tap.
        assertEquals(list.getColor(R.color.colorPrimary), likes(list, "Waiting for the next chapter!").getCurrentTextColor());
        new AppStart(new File("target/screens/comment-like")).screenshot(list);
        // The server keeps the like: the list opened again shows it, and a second tap takes it back.
        list.finish();
        waitOnClock(() -> detail.findViewById(R.id.tv_comment).isEnabled()); // the detail blocks a second tap for half a second
        Finger.tap(detail.findViewById(R.id.tv_comment));
        CommentActivity again = screens.follow(CommentActivity.class);
        waitOnClock(() -> likes(again, "Waiting for the next chapter!") != null);
        TextView liked = likes(again, "Waiting for the next chapter!");
        // A fresh list reads the like back from the server: "2" in colorPrimary shows the server
        // kept it.
        assertEquals("2", liked.getText().toString());
        assertEquals(again.getColor(R.color.colorPrimary), liked.getCurrentTextColor());
        Finger.tap(((View) liked.getParent()).findViewById(R.id.imgDianzan));
        // The second tap takes the like back, so the count returns from 2 to 1.
        waitOnClock(() -> "1".contentEquals(likes(again, "Waiting for the next chapter!").getText()));
        assertEquals(again.getColor(R.color.color_9A9A9A), likes(again, "Waiting for the next chapter!").getCurrentTextColor());
        screens.closeAll();
    }

    /** The like count shown on the row of the comment with the text, or null while none shows. */
    private static TextView likes(Activity list, String comment) {
        // Requires the trimmed text to equal the comment, so a view whose text merely contains it
        // is not taken.
        View text = TestSession.find(list.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && comment.equals(((TextView) v).getText().toString().trim()));
        // Walks up from the comment's text and returns tvDianzan from the nearest ancestor holding
        // one, expected to be the comment's row; null when no text is shown or no ancestor has a
        // count.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.tvDianzan) != null) {
                return v.findViewById(R.id.tvDianzan);
            }
        }
        return null;
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list while no dialog shows, so a wait on it keeps polling instead of
        // failing.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        // Each text is trimmed so that comparisons ignore surrounding spaces.
        return TestSession.texts(root, v -> true).stream().map(String::trim).collect(Collectors.toList());
    }

    private static Intent waitForStarted(Class<?> type) {
        // A one-element array carries the Intent out of the lambda, which cannot assign to a local
        // variable.
        Intent[] started = new Intent[1];
        waitOnClock(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other classes are taken off the queue and dropped, so each call consumes
            // every start up to the wanted one.
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        // When the wait runs out, started[0] is null and this assertion fails, naming the class
        // that was expected.
        assertEquals(type.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
        return started[0];
    }

    private static void tap(View view) {
        // Idling after the click runs the work it posted, so its effects are visible to the next
        // line.
        view.performClick();
        TestSession.idle();
    }
}
