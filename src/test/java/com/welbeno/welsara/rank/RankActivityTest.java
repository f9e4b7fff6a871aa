package com.welbeno.welsara.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


/** The rank screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest extends WithAppServer {

    @Test
    public void rankListShowsComicsByPopularity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.startAsVisitor();
        RankActivity.start(app, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && names.isEmpty(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            names = comicNames(rank.getWindow().getDecorView());
        }
        // The first rank type's list, most popular first.
        assertEquals(Arrays.asList("Sky Harbor", "Dragon Ledger", "The Last Courier", "Paper Moon Cafe", "Moon Garden", "Laugh Track"), names);
    }

    /** The comic names the user scrolls through in the shown rank list. */
    private static List<String> comicNames(View root) {
        Set<String> out = new LinkedHashSet<>();
        for (RecyclerView list : shownLists(root, new ArrayList<>())) {
            for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                list.scrollToPosition(pos);
                shadowOf(Looper.getMainLooper()).idle();
                collect(list, out);
            }
        }
        return new ArrayList<>(out);
    }

    private static List<RecyclerView> shownLists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.isShown()) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void collect(View v, Set<String> out) {
        if (v instanceof TextView && v.getId() == R.id.comic_name && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
