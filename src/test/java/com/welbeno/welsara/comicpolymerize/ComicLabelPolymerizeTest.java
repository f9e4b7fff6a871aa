/*
 * Drives a signed-in app from the home screen to a label's page. The home screen's classify button
 * opens the classify list, Dragon Ledger is picked from it, and its Fantasy label is tapped on the
 * detail. The label's page is then checked for its two comics and its count, and collecting one of
 * them and turning on 不看已收藏 must leave only the other. Each screen is reached through one
 * AccountScreens, so the @After method closes all of them even when an assertion fails midway.
 */
package com.welbeno.welsara.comicpolymerize;

import static com.welbeno.welsara.TestSession.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.classify.ClassifyActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * A comic's label from the start (the classify screen, a comic's detail, its label): the label's
 * page lists the comics with it; one collected there is left out by 不看已收藏.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ComicLabelPolymerizeTest extends WithAppServer {

    /**
     * Collects every screen reached through follow or openDetail so that closeScreens can close
     * them all after the test.
     */
    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void labelPageListsItsComicsAndLeavesOutCollectedOnes() throws Exception {
        AppStart start = new AppStart(new File("target/screens/comic-label"));
        // The returned activity is the home screen whose classify button is tapped after login.
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000073");
        Finger.tap(main.findViewById(R.id.iv_classify));
        Activity classify = screens.follow(ClassifyActivity.class);
        View list = classify.getWindow().getDecorView();
        // Tapping before the classify list has loaded would pass null to Finger.tap, so the wait
        // holds until Dragon Ledger is shown.
        TestSession.waitOnClock(() -> TestSession.find(list, shownText("Dragon Ledger")) != null);
        Finger.tap(TestSession.find(list, shownText("Dragon Ledger")));
        Activity detail = screens.follow(ComicDetailActivity.class);
        // The same guard for the detail: the Fantasy label must be on screen before it is tapped.
        TestSession.waitOnClock(() -> TestSession.find(detail.getWindow().getDecorView(), shownText("Fantasy")) != null);
        Finger.tap(TestSession.find(detail.getWindow().getDecorView(), shownText("Fantasy")));

        Activity label = screens.follow(ComicLabelPolymerizeActivity.class);
        RecyclerView comics = label.findViewById(R.id.recyclerView);
        // Two rows are expected, Dragon Ledger and Moon Garden; any other count leaves this wait
        // to run out rather than pass.
        TestSession.waitOnClock(() -> comics.getChildCount() == 2);
        AppStart.idle(1);
        start.screenshot(label);
        assertEquals(Arrays.asList("Dragon Ledger", "Moon Garden"), TestSession.texts(comics, v -> v.getId() == R.id.tvBookName));
        // The header is compared with the resource formatted with 2, so it follows the resource
        // text rather than a fixed phrase.
        assertEquals(label.getString(R.string.comic_polymerize_num, 2), ((TextView) label.findViewById(R.id.tvComicNum)).getText().toString());
        // One 不看已收藏 and one count show: the pinned pair stays hidden while the page is not scrolled.
        View page = label.getWindow().getDecorView();
        // Counting shown matches instead of finding one catches a second, pinned copy of the
        // filter or the count appearing while the page is unscrolled.
        assertEquals(1, TestSession.findAll(page, shownText("不看已收藏")).size());
        assertEquals(1, TestSession.findAll(page, shownText(label.getString(R.string.comic_polymerize_num, 2))).size());

        // Collected from its row, Dragon Ledger is left out once 不看已收藏 is on.
        Finger.tap(comics.getChildAt(0).findViewById(R.id.tvCollect));
        // The row's collect label turning to msg_collected shows the tap took effect in the app;
        // the server check then confirms comic 10005, Dragon Ledger, is collected there too.
        TestSession.waitOnClock(() -> TestSession.texts(comics, v -> v.getId() == R.id.tvCollect).contains(label.getString(R.string.msg_collected)));
        assertTrue(serverCollects("10005"));
        // With the filter on, the list drops from 2 rows to 1, and the row left must be Moon
        // Garden.
        Finger.tap(label.findViewById(R.id.tvCollectFilter));
        TestSession.waitOnClock(() -> comics.getChildCount() == 1);
        assertEquals(Collections.singletonList("Moon Garden"), TestSession.texts(comics, v -> v.getId() == R.id.tvBookName));
        start.screenshot(label);
    }

}
