/*
 * Drives the reader's danmaku send bar through three openings of comic 10001 at chapter 1000102,
 * each started from the main screen. First a visitor types and sends, which brings up a
 * LoginDialogFragment instead. Then a signed-in user picks a random place in the danmaku settings
 * and sends a line. Finally the line shows on the pages of a fresh reader, the visitor's line does
 * not, and the field stops at 15 characters. openReader builds each reader from the intent
 * ComicNavigator started, and type fills and sends the bar; the first two readers are destroyed
 * before the next opens.
 */
package com.welbeno.welsara.icartoon.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.login.LoginDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** Danmaku in the reader: typed into its send bar, posted, and shown again on that page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderDanmakuBarTest extends WithAppServer {

    @Test
    public void danmakuSentOnAPageShowsThereWhenTheChapterIsReadAgain() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-danmaku"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);

        // A visitor's send asks for a login and sends nothing.
        ActivityController<ReadActivity> reader = openReader(main);
        type(reader.get(), "Visitor line");
        TestSession.waitFor(() -> ((FragmentActivity) reader.get()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));
        // The visitor's reader is closed before signing in, so the signed-in steps run in a newly
        // built activity.
        reader.pause().stop().destroy();

        TestSession.loginByPhone(server, "13900000162");
        ActivityController<ReadActivity> first = openReader(main);
        // The bar's "more" opens the danmaku settings: a random place lets the bar send.
        first.get().findViewById(R.id.tv_num_and_open).performClick();
        assertTrue(first.get().findViewById(R.id.read_danmu_set).isShown());
        AppStart.idle(1);
        // Heights are checked after one idle step, so the random-place control clicked next is
        // laid out, not merely present in the hierarchy.
        assertTrue(first.get().findViewById(R.id.read_danmu_set).findViewById(R.id.view_pager).getHeight() > 0);
        assertTrue(first.get().findViewById(R.id.fl_bg_drag_random).getHeight() > 0);
        first.get().findViewById(R.id.fl_bg_drag_random).performClick();
        type(first.get(), "Nice panel");
        // Lets the send settle before this reader is destroyed, since the third reader expects to
        // find the line.
        AppStart.idle(2);
        first.pause().stop().destroy();

        ReadActivity again = openReader(main).get();
        View pages = again.findViewById(R.id.can_content_view);
        // The page's danmaku come in one by one as the reader's clock runs.
        TestSession.waitOnClock(() -> TestSession.shows(pages, "Nice panel"));
        assertFalse(TestSession.shows(pages, "Visitor line"));

        // The field takes 15 characters, as its counter reads: a 16th isn't taken.
        View bar = again.findViewById(R.id.read_danmu_send);
        EditText field = bar.findViewById(R.id.et_danmu);
        // Waits for the menu to hide before the field is tapped.
        TestSession.waitOnClock(() -> !again.getReadController().isMenuVisible());
        Finger.tap(field);
        // "Fifteen letters" is exactly 15 characters (7 + 1 space + 7), so the appended "!" would
        // be the 16th and is dropped.
        field.setText("Fifteen letters");
        field.getText().append("!");
        assertEquals("Fifteen letters", field.getText().toString());
        assertEquals("15 / 15", ((TextView) bar.findViewById(R.id.tv_num_and_open)).getText().toString());
        TestSession.idle();
        start.screenshot(again);
    }

    private static ActivityController<ReadActivity> openReader(Activity main) {
        ComicNavigator.startChapterRead(main, "10001", "1000102");
        TestSession.idle();
        // getNextStartedActivity removes the intent from the queue, so each call reads the one
        // startChapterRead just started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        TestSession.waitFor(() -> reader.get().getCurrentReadBean() != null);
        return reader;
    }

    /** Types the line into the reader's danmaku bar and taps send. */
    private static void type(ReadActivity reader, String line) {
        View bar = reader.findViewById(R.id.read_danmu_send);
        ((EditText) bar.findViewById(R.id.et_danmu)).setText(line);
        bar.findViewById(R.id.tv_send).performClick();
        TestSession.idle();
        // Sending leaves the bar on screen, both for the visitor and the signed-in user.
        assertTrue(bar.isShown());
    }
}
