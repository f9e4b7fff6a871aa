/*
 * Opens a comment's detail page in several ways and checks what it shows. It is opened by id
 * through the activity's own starter, from a comic's comment list, and with an id the server does
 * not know; reporting, a reply's avatar and emoji redraws are covered as well. open rebuilds the
 * page from the Intent that CommentDetailsActivity.startActivity recorded and keeps its controller
 * in page, which closePage later winds down. Server state, such as the report count, is read back
 * by posting straight to the comment endpoint.
 */
package com.welbeno.welsara.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.comment.bean.CommentReplyDetails;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.CommentSpanUtils;
import com.welbeno.welsara.icartoon.view.draweetextview.DraweeTextView;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.widget.SaManUserAvatarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/** A comment's detail page opened by the comment's id (as from a message or web link). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CommentDetailsLoadTest extends WithAppServer {

    /**
     * Set only by open; tests that reach screens through AccountScreens leave it null, which is
     * why closePage checks it.
     */
    private ActivityController<CommentDetailsActivity> page;

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closePage() {
        if (page != null) {
            // Taking the page through pause, stop and destroy ends it before the next test starts.
            page.pause().stop().destroy();
        }
        screens.closeAll();
    }

    @Test
    public void commentIsLoadedByItsId() throws Exception {
        TestSession.startAsVisitor();
        // Comment 2 is the one whose text is "Waiting for the next chapter!", the text every test
        // here waits for.
        View root = open("2");
        TestSession.waitFor(() -> TestSession.shows(root, "Waiting for the next chapter!"));
        new AppStart(new File("target/screens/comment")).screenshot(page.get());
    }

    @Test
    public void commentIsReportedForAReasonTheServerLists() throws Exception {
        TestSession.loginByPhone(server, "13900000061");
        View root = open("2");
        TestSession.waitFor(() -> TestSession.shows(root, "Waiting for the next chapter!"));
        // The toolbar's menu offers the report; its sheet lists the server's reasons.
        page.get().toolBar.imageRight.performClick();
        TestSession.idle();
        View menu = null;
        // Keeps the last root view holding floatLayout; when none has it, menu stays null and the
        // click below throws, failing the test.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            menu = window.findViewById(R.id.floatLayout) != null ? window.findViewById(R.id.floatLayout) : menu;
        }
        menu.performClick();
        // Waits for both a showing dialog and the server's reason 剧透 in it, so the tap never lands
        // on a sheet still filling its reasons.
        TestSession.waitOnClock(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "剧透"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSession.tapText(sheet, "剧透");
        sheet.findViewById(R.id.btSubmit).performClick();
        // After the success toast, the server is asked directly: one report on comment 2 must give
        // a reportcount of 1.
        TestSession.waitOnClock(() -> page.get().getString(R.string.danmaku_report_success).equals(ShadowToast.getTextOfLatestToast()));
        new AppStart(new File("target/screens/comment-report")).screenshot(page.get());
        String answer = TestSession.post(server, "api/v1/comics/comments/get_comment", "comment_id=2");
        assertEquals(1, JSON.parseObject(answer).getJSONObject("data").getIntValue("reportcount"));
    }

    /** A comic's comment, tapped in the comic's comment list, opens its detail with no chapter card: it is on no chapter. */
    @Test
    public void comicsCommentShowsNoChapterCard() throws Exception {
        TestSession.loginByPhone(server, "13900000062");
        // Comic 10001's comment list holds comment 2; opened from there, the detail carries no
        // chapter.
        ComicDetailActivity detail = screens.openDetail("10001");
        Finger.tap(detail.findViewById(R.id.tv_comment));
        View list = screens.follow(CommentActivity.class).getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(list, "Waiting for the next chapter!"));
        // The tap goes to the first shown text view whose text contains the comment's text.
        Finger.tap(TestSession.find(list, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("Waiting for the next chapter!")));
        CommentDetailsActivity details = screens.follow(CommentDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Waiting for the next chapter!"));
        new AppStart(new File("target/screens/comment-detail")).screenshot(details);
        // find returns null when no shown view has the id llChapter, so the card may exist in the
        // layout as long as it is hidden.
        assertNull(TestSession.find(root, v -> v.getId() == R.id.llChapter && v.isShown()));
    }

    @Test
    public void unknownCommentShowsTheLoadFailure() {
        TestSession.startAsVisitor();
        // Comment 999 is unknown to the server, so the page must end on load_data_fail instead of
        // the comment.
        View root = open("999");
        TestSession.waitFor(() -> TestSession.shows(root, page.get().getString(R.string.load_data_fail)));
    }

    /** A comment's replies page shows each reply beside its writer's head. */
    @Test
    public void replyShowsItsWritersHead() throws Exception {
        TestSession.startAsVisitor();
        // The replies page is built directly for comment 2, and its reply is handed in through
        // showReplies, so the test decides exactly what the row holds.
        ActivityController<CommentReplyDetailsActivity> replies = Robolectric.buildActivity(CommentReplyDetailsActivity.class,
                new Intent(App.getInstance(), CommentReplyDetailsActivity.class).putExtra("intent_id", "2")).setup();
        CommentReplyDetails.CommentReply reply = new CommentReplyDetails.CommentReply();
        reply.commentId = "21";
        reply.name = "Reader";
        reply.content = "Agreed, the next chapter can't come soon enough.";
        // The head field is set to the visitor's uid; the wait below passes once the avatar's
        // first child ImageView has received a drawable.
        reply.head = UserManager.getInstance().getUid();
        List<CommentReplyDetails.CommentReply> list = new ArrayList<>();
        list.add(reply);
        replies.get().showReplies(list);
        View root = replies.get().getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, reply.content));
        SaManUserAvatarView head = TestSession.find(root, v -> v instanceof SaManUserAvatarView);
        TestSession.waitFor(() -> ((ImageView) head.getChildAt(0)).getDrawable() != null);
        new AppStart(new File("target/screens/comment-replies")).screenshot(replies.get());
        // This controller is local to the test, so the test winds it down itself; closePage
        // handles only page.
        replies.pause().stop().destroy();
    }

    /** An emoji's image, when it comes in after the comment's text is shown, redraws the text view. */
    @Test
    public void emojiImageRedrawsTheCommentText() {
        TestSession.startAsVisitor();
        open("2");
        // The text view is created with the opened page as its context; the built content holds
        // one emoji token, giving at least one ImageSpan.
        DraweeTextView content = new DraweeTextView(page.get());
        content.setText(CommentSpanUtils.buildCommentContent(page.get(), "Waiting {emoji:smile}"));
        ImageSpan emoji = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
        // Clearing the flag first makes the assertion depend only on invalidateSelf, which reaches
        // a view solely through the drawable's callback.
        shadowOf(content).clearWasInvalidated();
        emoji.getDrawable().invalidateSelf();
        assertTrue(shadowOf(content).wasInvalidated());
    }

    private View open(String commentId) {
        // Under Robolectric the starter only records the Intent; reading it back builds the page
        // with exactly the extras the app sends.
        CommentDetailsActivity.startActivity(App.getInstance(), commentId, false);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        // setup runs the page through create, start and resume, so its load is already under way
        // when the tests begin waiting.
        page = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup();
        return page.get().getWindow().getDecorView();
    }
}
