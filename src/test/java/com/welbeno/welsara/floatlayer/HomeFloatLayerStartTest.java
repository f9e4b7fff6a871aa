package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.floatlayer.model.bean.PageBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The home float layer: a home comic tapped from the start opens the sheet with its chapter's pages,
 * and a pull up at the chapter's end, on the recommended comics too, opens the next chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFloatLayerStartTest extends WithAppServer {

    @Test
    public void homeComicTapShowsEachPageOfItsChapterOnce() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        RecyclerView home = main.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        // The first comic of the home list's first section.
        home.scrollToPosition(3);
        TestSession.idle();
        home.getLayoutManager().findViewByPosition(3).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.header_comic_name) != null);
        RecyclerView pages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        HomeBottomSheetAdapter adapter = (HomeBottomSheetAdapter) pages.getAdapter();
        TestSession.waitFor(() -> adapter.getChildItemCount() > 1);
        start.screenshot(main);
        // The held-back pages arrive while the list lays out; reading on lays out again.
        for (int i = 0; i < 4; i++) {
            AppStart.idle(1);
            pages.scrollBy(0, 300);
        }
        List<String> urls = new ArrayList<>();
        for (PageBean page : adapter.getChildList()) {
            urls.add(page.getImageUrl());
        }
        assertEquals(urls.toString(), new HashSet<>(urls).size(), urls.size());
        assertTrue(urls.get(urls.size() - 1).endsWith("/3.png"));

        // Read by finger to the chapter's end (第1话), a pull up there, started on the recommended
        // comics' strip, opens the next chapter in the reader.
        View reader = pages.getRootView();
        for (int i = 0; i < 12 && pages.canScrollVertically(1); i++) {
            Finger.drag(reader, pages, -300);
        }
        View strip = reader.findViewById(R.id.recycler_book);
        assertTrue(TestSession.onScreen(strip));
        start.screenshot(main, ShadowDialog.getLatestDialog());
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Finger.drag(reader, strip, -400);
        assertEquals("1000102", readChapter(start, shadowOf(main.getApplication()).getNextStartedActivity()));
    }

    /** The chapter that the reader, started by the intent, opens for comic 10001. */
    static String readChapter(AppStart start, Intent intent) throws Exception {
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10001", intent.getStringExtra("intent_id"));
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        TestSession.waitOnClock(() -> reader.get().getCurrentReadBean() != null);
        start.screenshot(reader.get());
        String chapter = reader.get().getCurrentChapterTopicId();
        reader.pause().stop().destroy();
        return chapter;
    }
}
