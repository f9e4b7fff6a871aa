/*
 * Robolectric tests that open the similar-comics screen as a visitor for a comic id and name, then
 * wait for the titles it lists or for its error state.
 */
package com.welbeno.welsara.similar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Find similar (from the shelf's menu): the comics sharing a category with the comic. */
@RunWith(RobolectricTestRunner.class)
public class FindSimilarComicTest extends WithAppServer {

    private static FindSimilarComicActivity open(String comicId, String name) {
        TestSession.startAsVisitor();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is built by the activity's own startActivity from a throwaway host. It is
        // then taken from the host's shadow, so the screen gets exactly the extras that method
        // sets.
        FindSimilarComicActivity.startActivity(host, comicId, name);
        return Robolectric.buildActivity(FindSimilarComicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void similarListsTheComicsOfEachCategory() {
        View root = open("10005", "Dragon Ledger").getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Moon Garden") && TestSession.shows(root, "Laugh Track"));
        // Checked after the wait, once the two titles have loaded.
        assertTrue(TestSession.shows(root, "Also Fantasy"));
    }

    @Test
    public void unknownComicShowsTheErrorState() {
        FindSimilarComicActivity similar = open("99999", "Nothing");
        // For an id the server does not know, the try-again button must show.
        TestSession.waitFor(() -> similar.findViewById(R.id.btn_try_again) != null && similar.findViewById(R.id.btn_try_again).isShown());
    }
}
