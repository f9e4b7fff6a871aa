package com.welbeno.welsara.classify;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static com.welbeno.welsara.classify.ClassifyFragmentTest.openClassify;
import static com.welbeno.welsara.classify.ClassifyFragmentTest.tapCategory;
import static com.welbeno.welsara.classify.ClassifyFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The classify tab's 最热 and 最新 orders: most popular first, newest first, also when tapped right after the category. */
@RunWith(RobolectricTestRunner.class)
public class ClassifySortTest extends WithAppServer {

    @Test
    public void hotAndNewOrderTheCategorysComics() throws InterruptedException {
        ClassifyFragment classify = openClassify();
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        assertListed(classify, "Fantasy", classify.mHotBtn, "Dragon Ledger", "Moon Garden");
        assertListed(classify, "Fantasy", classify.mNewBtn, "Moon Garden", "Dragon Ledger");
        assertListed(classify, "Adventure", classify.mNewBtn, "The Last Courier", "Sky Harbor");
        assertListed(classify, "Adventure", classify.mHotBtn, "Sky Harbor", "The Last Courier");
    }

    @Test
    public void orderTappedRightAfterTheCategoryApplies() throws InterruptedException {
        ClassifyFragment classify = openClassify();
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        tapCategory(classify, "Romance");
        // One frame later, as the category's page asks for its list, the reader taps 最新.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        classify.mNewBtn.performClick();
        List<String> want = Arrays.asList("Moon Garden", "Paper Moon Cafe");
        waitOnClock(() -> titles(classify.mViewPager2).equals(want));
        assertEquals(want, titles(classify.mViewPager2));
    }

    /** Taps the category tab and the order button, then waits (up to about 30 s) for the list shown to hold the titles in order. */
    private static void assertListed(ClassifyFragment classify, String category, View order, String... expected) throws InterruptedException {
        tapCategory(classify, category);
        waitOnClock(() -> titles(classify.mViewPager2).size() == expected.length);
        order.performClick();
        List<String> want = Arrays.asList(expected);
        List<String> seen = new ArrayList<>();
        waitOnClock(() -> {
            seen.clear();
            seen.addAll(titles(classify.mViewPager2));
            return seen.equals(want);
        });
        assertEquals(want, seen);
    }
}
