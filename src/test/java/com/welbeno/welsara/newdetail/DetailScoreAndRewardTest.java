/*
 * Checks the detail screen's score entry, the reward entry that replaces it on some comics, and
 * the same-category recommendations. One AccountScreens opens detail screens and follows the
 * activities they start, and closeScreens closes them after each test. The scoring test records a
 * read, scores the comic, reopens the detail to read the total, then changes the score and reopens
 * it to see the same user's score replaced rather than added.
 */
package com.welbeno.welsara.newdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterReadRecorder;
import com.welbeno.welsara.score.ScoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/** The detail's score entry (score a comic, then see it there), on comics that have it the reward entry, and its recommendations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DetailScoreAndRewardTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void comicScoredFromTheDetailShowsItsScoreThere() throws Exception {
        TestSession.loginByPhone(server, "13900000041");
        // Read first: the score page then loads the user's own score.
        new ChapterReadRecorder("10001").setComicInfo("Sky Harbor", "1000103", "Chapter 3").onChapterPageRead("1000101", "Chapter 1", 1);
        TestSession.waitFor(() -> CollectionSync.getHistory("10001") != null);
        Activity detail = screens.openDetail("10001");
        detail.findViewById(R.id.llStar).performClick();
        ScoreActivity score = screens.follow(ScoreActivity.class);
        // The bar is five stars wide (not the screen's width); a tap on the right half of the fourth star gives 4.
        RatingBar bar = score.findViewById(R.id.ratingBar);
        assertTrue(bar.getWidth() < score.getWindow().getDecorView().getWidth());
        // Left padding plus 0.75 of the inner width. With an inner width of 500 px that is 375 px,
        // i.e. 3.75 of five stars, which the bar reads as 4.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, halfway down the bar, make one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals(4f, bar.getRating(), 0f);
        assertTrue(TestSession.onScreen(score.findViewById(R.id.tvPublish)));
        ((TextView) score.findViewById(R.id.edDesc)).setText("Lovely harbor");
        score.findViewById(R.id.tvPublish).performClick();
        TestSession.waitFor(() -> score.getString(R.string.comment_publish_success).equals(ShadowToast.getTextOfLatestToast()));
        // Opened again, the detail shows the score out of 10 from the one person who scored.
        Activity again = screens.openDetail("10001");
        // Four stars show as a score starting with 8, as expected out of 10. After the change to 2
        // stars, the third detail expects 4.
        TestSession.waitFor(() -> ((TextView) again.findViewById(R.id.tvScoreNum)).getText().toString().startsWith("8"));
        assertEquals(again.getString(R.string.score_people_num, "1"), ((TextView) again.findViewById(R.id.tvScorePeopleNum)).getText().toString());
        new AppStart(new File("target/screens/score")).screenshot(again);
        // Scoring again changes the user's own score (one per user): the page shows it, publish updates it.
        again.findViewById(R.id.llStar).performClick();
        ScoreActivity change = screens.follow(ScoreActivity.class);
        RatingBar stars = change.findViewById(R.id.ratingBar);
        // The page fills in the user's earlier score, so the test waits for 4 before changing it.
        TestSession.waitFor(() -> stars.getRating() == 4f);
        stars.setRating(2f);
        change.findViewById(R.id.tvPublish).performClick();
        // Publishing the change closes the page, and that is what the test waits for.
        TestSession.waitFor(() -> change.isFinishing());
        Activity third = screens.openDetail("10001");
        TestSession.waitFor(() -> ((TextView) third.findViewById(R.id.tvScoreNum)).getText().toString().startsWith("4"));
        // The count stays at one person, so the second publish replaced the first score.
        assertEquals(third.getString(R.string.score_people_num, "1"), ((TextView) third.findViewById(R.id.tvScorePeopleNum)).getText().toString());
    }

    @Test
    public void visitorTappingTheScoreIsAskedToLogIn() {
        TestSession.startAsVisitor();
        Activity detail = screens.openDetail("10003");
        detail.findViewById(R.id.llStar).performClick();
        TestSession.idle();
        // The tap started no activity, so the score page did not open for a visitor.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    @Test
    public void rewardComicShowsTheRewardEntryInPlaceOfTheScore() {
        TestSession.startAsVisitor();
        Activity reward = screens.openDetail("10005");
        // Comic 10005 shows the reward entry with the star entry hidden. Comic 10004 shows the
        // opposite.
        assertTrue(reward.findViewById(R.id.tvReward).isShown());
        assertFalse(reward.findViewById(R.id.llStar).isShown());
        Activity score = screens.openDetail("10004");
        assertFalse(score.findViewById(R.id.tvReward).isShown());
        assertTrue(score.findViewById(R.id.llStar).isShown());
    }

    @Test
    public void detailRecommendsComicsOfTheSameCategory() {
        TestSession.startAsVisitor();
        // Comic 10006 is the one whose category-mates are expected below.
        Activity detail = screens.openDetail("10006");
        android.view.View root = detail.getWindow().getDecorView();
        // Moon Garden is fantasy and romance: Dragon Ledger and Paper Moon Cafe share a category.
        TestSession.waitFor(() -> TestSession.shows(root, "Dragon Ledger") && TestSession.shows(root, "Paper Moon Cafe"));
    }
}
