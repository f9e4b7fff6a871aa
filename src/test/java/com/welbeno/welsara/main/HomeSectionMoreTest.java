package com.welbeno.welsara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * A home section whose config has show_more, from the start: its header's "更多" and its footer's
 * more button open the section's whole list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeSectionMoreTest extends WithAppServer {

    @Test
    public void sectionMoreOpensItsWholeList() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView home = main.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        while (nextStarted() != null) {
            // what the start opened besides the main screen
        }

        // The comic rows of a section carry no "more" of their own.
        View comicRow = row(home, R.layout.item_home_page_comic_one_vs);
        assertNull(comicRow.findViewById(R.id.tv_more));

        // The header's "更多" opens the section's list.
        View more = row(home, R.layout.item_home_page_header).findViewById(R.id.tv_more);
        assertTrue(more.isShown());
        more.performClick();
        Intent next = nextStarted();
        assertEquals(ComicMoreActivity.class.getName(), next.getComponent().getClassName());
        String sectionId = next.getStringExtra("intent_section_id");

        // So does the section's footer, for the same section.
        row(home, R.layout.item_home_page_switch_more).findViewById(R.id.fl_more).performClick();
        assertEquals(sectionId, nextStarted().getStringExtra("intent_section_id"));

        // The list holds more comics than the section showed on the home page.
        ComicMoreActivity list = Robolectric.buildActivity(ComicMoreActivity.class, next).setup().get();
        TestSession.waitFor(() -> {
            RecyclerView comics = list.findViewById(R.id.recyclerView);
            return comics != null && comics.getAdapter() != null && comics.getAdapter().getItemCount() > 4;
        });
        AppStart.idle(2);
        start.screenshot(list);
        assertFalse(list.isFinishing());
    }

    private static Intent nextStarted() {
        TestSession.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first row of that layout, scrolled into view. */
    private static View row(RecyclerView list, int layout) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == layout) {
                list.scrollToPosition(i);
                AppStart.idle(1);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of that layout");
    }
}
