package com.welbeno.welsara.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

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
import java.util.function.BooleanSupplier;


/** The classify tab's 最热 and 最新 orders: most popular first, newest first, also when tapped right after the category. */
@RunWith(RobolectricTestRunner.class)
public class ClassifySortTest extends WithAppServer {

    @Test
    public void hotAndNewOrderTheCategorysComics() throws InterruptedException {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.maintab_tabs)).getTabAt(1).select();
        ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().get(1);
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        assertListed(classify, "Fantasy", classify.mHotBtn, "Dragon Ledger", "Moon Garden");
        assertListed(classify, "Fantasy", classify.mNewBtn, "Moon Garden", "Dragon Ledger");
        assertListed(classify, "Adventure", classify.mNewBtn, "The Last Courier", "Sky Harbor");
        assertListed(classify, "Adventure", classify.mHotBtn, "Sky Harbor", "The Last Courier");
    }

    @Test
    public void orderTappedRightAfterTheCategoryApplies() throws InterruptedException {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.maintab_tabs)).getTabAt(1).select();
        ClassifyFragment classify = (ClassifyFragment) main.getSupportFragmentManager().getFragments().get(1);
        TestSession.waitFor(() -> classify.mRecyclerView.getAdapter() != null && classify.mRecyclerView.getAdapter().getItemCount() == 5);

        ((View) findText(classify.mRecyclerView, "Romance").getParent()).performClick();
        // One frame later, as the category's page asks for its list, the reader taps 最新.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        classify.mNewBtn.performClick();
        List<String> want = Arrays.asList("Moon Garden", "Paper Moon Cafe");
        waitUntil(() -> titles(classify.mViewPager2).equals(want));
        assertEquals(want, titles(classify.mViewPager2));
    }

    /** Taps the category tab and the order button, then waits (up to about 30 s) for the list shown to hold the titles in order. */
    private static void assertListed(ClassifyFragment classify, String category, View order, String... expected) throws InterruptedException {
        ((View) findText(classify.mRecyclerView, category).getParent()).performClick();
        waitUntil(() -> titles(classify.mViewPager2).size() == expected.length);
        order.performClick();
        List<String> want = Arrays.asList(expected);
        List<String> seen = new ArrayList<>();
        waitUntil(() -> {
            seen.clear();
            seen.addAll(titles(classify.mViewPager2));
            return seen.equals(want);
        });
        assertEquals(want, seen);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static List<String> titles(View pager) {
        List<RecyclerView> lists = new ArrayList<>();
        findShownLists(pager, lists);
        Set<String> out = new LinkedHashSet<>();
        for (RecyclerView list : lists) {
            for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
                list.scrollToPosition(pos);
                shadowOf(Looper.getMainLooper()).idle();
                collect(list, out);
            }
        }
        return new ArrayList<>(out);
    }

    private static void findShownLists(View v, List<RecyclerView> out) {
        if (v.getId() == R.id.recyclerView && v.isShown() && v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findShownLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collect(View v, Set<String> out) {
        if (v instanceof TextView && v.getId() == R.id.tv_title && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
