package com.welbeno.welsara.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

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


/** A comment's detail page opened by the comment's id (as from a message or web link). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CommentDetailsLoadTest extends WithAppServer {

    private ActivityController<CommentDetailsActivity> page;

    @After
    public void closePage() {
        page.pause().stop().destroy();
        TestSession.idle();
    }

    @Test
    public void commentIsLoadedByItsId() throws Exception {
        TestSession.startAsVisitor();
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
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            menu = window.findViewById(R.id.floatLayout) != null ? window.findViewById(R.id.floatLayout) : menu;
        }
        menu.performClick();
        TestSession.waitOnClock(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSession.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "剧透"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSession.tapText(sheet, "剧透");
        sheet.findViewById(R.id.btSubmit).performClick();
        TestSession.waitOnClock(() -> page.get().getString(R.string.danmaku_report_success).equals(ShadowToast.getTextOfLatestToast()));
        new AppStart(new File("target/screens/comment-report")).screenshot(page.get());
        String answer = TestSession.post(server, "api/v1/comics/comments/get_comment", "comment_id=2");
        assertEquals(1, JSON.parseObject(answer).getJSONObject("data").getIntValue("reportcount"));
    }

    @Test
    public void unknownCommentShowsTheLoadFailure() {
        TestSession.startAsVisitor();
        View root = open("999");
        TestSession.waitFor(() -> TestSession.shows(root, page.get().getString(R.string.load_data_fail)));
    }

    private View open(String commentId) {
        CommentDetailsActivity.startActivity(App.getInstance(), commentId, false);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        page = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup();
        return page.get().getWindow().getDecorView();
    }
}
