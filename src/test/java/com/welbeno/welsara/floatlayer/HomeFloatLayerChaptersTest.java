package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The home float layer's chapter index: a start of its own, since a second start in one test class
 * goes straight to the main screen (see HomeFloatLayerStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFloatLayerChaptersTest extends WithAppServer {

    @Test
    public void chapterRangeTabListsTheComicsChapters() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "float-chapters"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        RecyclerView home = main.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        home.scrollToPosition(3);
        TestSession.idle();
        home.getLayoutManager().findViewByPosition(3).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.chapter_recyclerview) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.chapter_recyclerview)).getChildCount() > 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView ranges = sheet.findViewById(R.id.chapter_recyclerview);
        // The comic's three chapters make one range tab; a tap on it lists them from the server.
        assertEquals(Arrays.asList("1~3"), TestSession.texts(ranges, v -> true));
        // The sheet prefetches the range as it opens, and a tap while that request is out is dropped.
        AppStart.idle(2);
        tap(ranges, ranges.getChildAt(0));
        RecyclerView chapters = sheet.findViewById(R.id.chapter_info_ecyclerview);
        TestSession.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 3);
        AppStart.idle(1);
        start.screenshot(main);
        assertEquals(Arrays.asList("第1话 Low Tide", "第2话 Crosswind", "第3话 Harbor Lights"), TestSession.scrolledTexts(chapters, R.id.tv_chapter_name));
    }

    /** A finger's tap on the child of a list that takes taps through its touch listener. */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSession.idle();
    }
}
