/*
 * Exercises the search screen through its visible views against the app server; each case starts
 * as a visitor and closes its screens afterward. Results are shown in a
 * SearchResultDialogFragment's dialog. resultsView returns that dialog's decor view, or null when
 * no such dialog is showing. The cases use it both to read comic names and to detect when results
 * open or close. The cases cover a keyword search with its history and hot-word controls, blank
 * and unmatched input, and following an author result to the author's page.
 */
package com.welbeno.welsara.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.icartoon.view.other.TagCloudView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searching a keyword on the search screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends WithAppServer {

    /**
     * Tracks the screens started or followed in a case, so closeScreens can close all of them
     * after each test.
     */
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
    public void searchingAKeywordShowsTheMatchingComics() {
        SearchActivity activity = screens.start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        input.setText("moon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> names = new ArrayList<>();
        // names is cleared on each poll so a partial read from an earlier attempt doesn't count;
        // the wait ends once any name has been read.
        TestSession.waitFor(() -> {
            names.clear();
            View results = resultsView(activity);
            if (results != null) {
                names.addAll(TestSession.texts(results, v -> v.getId() == R.id.tv_comic_name));
            }
            return !names.isEmpty();
        });
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.contains("Moon Garden") && names.contains("Paper Moon Cafe"));

        // Back on the search screen the word heads the history; tapping it searches it again.
        closeResults(activity);
        View home = activity.findViewById(R.id.recyclerView);
        // The history entry shows once the results close; touching it must open a results dialog
        // again.
        TestSession.waitFor(() -> TestSession.find(home, TestSession.shownText("moon")) != null);
        TestSession.touch(TestSession.find(home, TestSession.shownText("moon")));
        TestSession.waitFor(() -> resultsView(activity) != null);
        closeResults(activity);
        // 换一换 reloads the hot words: the button is held back a moment against repeated taps.
        // The hot words' row is laid out again once the results close: wait for it to be on screen.
        java.util.function.Predicate<View> changeButton = v -> v.getId() == R.id.iv_right && v instanceof android.widget.ImageView;
        // changeButton matches iv_right only on an ImageView, because the clear control below
        // shares that id as a TextView.
        TestSession.waitFor(() -> TestSession.find(home, changeButton) != null && TestSession.onScreen(TestSession.find(home, changeButton)));
        View change = TestSession.find(home, changeButton);
        TestSession.touch(change);
        // Disabled right after the touch; this is the hold against repeated taps.
        assertFalse(change.isEnabled());
        // The clear control empties the history once confirmed.
        View clear = TestSession.find(home, v -> v.getId() == R.id.iv_right && v instanceof TextView);
        assertTrue(TestSession.onScreen(clear));
        TestSession.touch(clear);
        // Clearing asks for confirmation, and the confirm text is tapped wherever it shows in the
        // window.
        TestSession.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.opr_confirm));
        TestSession.waitFor(() -> TestSession.find(home, TestSession.shownText("moon")) == null);
        // Once the history is cleared, no TagCloudView remains under the home list.
        assertNull(TestSession.find(home, v -> v instanceof TagCloudView));
    }

    /** Clears the word on the results screen (its x), which goes back to the search screen. */
    private static void closeResults(SearchActivity activity) {
        // Called only while results are open; a null resultsView would throw here.
        View clear = resultsView(activity).findViewById(R.id.iv_clear);
        assertTrue(TestSession.onScreen(clear));
        TestSession.touch(clear);
        TestSession.waitFor(() -> resultsView(activity) == null);
    }

    @Test
    public void emptyInputSearchesTheHintAndNoMatchShowsTheEmptyState() {
        SearchActivity activity = screens.start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        // The server's suggestion (its most popular comic) becomes the hint; blank input opens it.
        TestSession.waitFor(() -> "Sky Harbor".contentEquals(input.getHint()));
        // Whitespace-only input counts as blank: the hint's comic opens in ComicDetailActivity
        // with id 10001, and no results dialog appears.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10001", detail.getStringExtra("intent_id"));
        assertNull(resultsView(activity));

        // A keyword nothing matches lists no comics and shows the no-data state, not a load error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the field is briefly disabled after a tap
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.waitFor(() -> resultsView(activity) != null);
        ProgressLoadingView state = resultsView(activity).findViewById(R.id.loadingView);
        // Waits for loading to finish, so the empty list and the retry flag are read after the
        // search answer has arrived.
        TestSession.waitFor(() -> !state.isLoading());
        assertEquals(new ArrayList<String>(), TestSession.texts(resultsView(activity), v -> v.getId() == R.id.tv_comic_name));
        assertTrue(state.isShown());
        assertFalse(state.isTryAgainVisible());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void authorFoundBySearchOpensTheAuthorsPageWithTheirComics() throws Exception {
        SearchActivity activity = screens.start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        input.setText("lin");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The related authors come after the matching comics: the user scrolls down to them.
        TestSession.waitFor(() -> {
            // Each poll looks up the list again, since the dialog may not exist yet. It scrolls to
            // the last item so the author rows after the comics get bound.
            RecyclerView list = resultsView(activity) == null ? null : TestSession.find(resultsView(activity), v -> v instanceof RecyclerView);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list != null && TestSession.find(list, TestSession.shownText("Lin Qiao")) != null;
        });
        TestSession.touch(TestSession.find(resultsView(activity), TestSession.shownText("Lin Qiao")));
        // Picks up, through screens, the author activity that the touch started.
        ComicRelatedPersonActivity author = screens.follow(ComicRelatedPersonActivity.class);
        View page = author.getWindow().getDecorView();
        TestSession.waitFor(() -> "Lin Qiao".contentEquals(((TextView) author.findViewById(R.id.tvName)).getText()));
        TestSession.waitOnClock(() -> TestSession.texts(page, v -> v.getId() == R.id.tv_comic_name).size() == 2);
        new AppStart(new File("target/screens/author")).screenshot(author);
        assertEquals("Lin Qiao", ((TextView) author.findViewById(R.id.tvName)).getText().toString());
        assertEquals(Arrays.asList("Sky Harbor", "Laugh Track"), TestSession.texts(page, v -> v.getId() == R.id.tv_comic_name));
    }

    /**
     * Returns the decor view of the first SearchResultDialogFragment that has a dialog. A fragment
     * without a dialog counts as closed, which is what closeResults waits for.
     */
    private static View resultsView(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultDialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
