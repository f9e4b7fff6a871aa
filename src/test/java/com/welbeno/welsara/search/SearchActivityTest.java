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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Searching a keyword on the search screen, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends WithAppServer {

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
    }

    @Test
    public void emptyInputSearchesTheHintAndNoMatchShowsTheEmptyState() {
        SearchActivity activity = screens.start(SearchActivity.class, null);
        EditText input = activity.findViewById(R.id.editText);
        // The server's suggestion (its most popular comic) becomes the hint; blank input opens it.
        TestSession.waitFor(() -> "Sky Harbor".contentEquals(input.getHint()));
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
        TestSession.waitFor(() -> !state.isLoading());
        assertEquals(new ArrayList<String>(), TestSession.texts(resultsView(activity), v -> v.getId() == R.id.tv_comic_name));
        assertTrue(state.isShown());
        assertFalse(state.isTryAgainVisible());
    }

    private static View resultsView(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultDialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
