package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/**
 * A page of the home's top banner, tapped from the start, opens the read float layer of its comic,
 * read by drags down to the chapter's end and back up (on the recommended comics too), and its
 * 下一话 opens the next chapter; offline, the tap shows the no-network dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFloatLayerTest extends WithAppServer {

    @Test
    public void bannerPageOpensTheFloatLayerOfItsComicWhenOnline() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "float-layer"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.waitFor(() -> bannerPage(main) != null);

        // Offline, the tap shows the no-network dialog and opens nothing.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        bannerPage(main).performClick();
        TestSession.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoNetworkDialog);
        assertNull(sheet(main));
        ShadowDialog.getLatestDialog().dismiss();

        network.setActiveNetworkInfo(online);
        AppStart.idle(1);
        tapFirstBannerPage(main);
        TestSession.waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null
                && sheet(main).getDialog().findViewById(R.id.header_comic_name) != null
                && ((TextView) sheet(main).getDialog().findViewById(R.id.header_comic_name)).length() > 0);
        // The banner's first page is the most popular comic.
        assertEquals("Sky Harbor", ((TextView) sheet(main).getDialog().findViewById(R.id.header_comic_name)).getText().toString());
        // The reader fills the window, with the home page nowhere beside it.
        View reader = sheet(main).getDialog().getWindow().getDecorView();
        assertEquals(main.getWindow().getDecorView().getWidth(), reader.getWidth());
        assertEquals(main.getWindow().getDecorView().getHeight(), reader.getHeight());
        start.screenshot(main, sheet(main).getDialog());

        // A drag up on the list opens the reader whole, and drags read on to the chapter's end,
        // where the recommended comics' names show.
        RecyclerView pages = reader.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> pages.canScrollVertically(1) && pagesShown(reader));
        dragPages(reader, pages, -300);
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        assertEquals(0, at[1]);
        assertEquals(reader.getHeight(), pages.getHeight());
        for (int i = 0; i < 12 && recommendedName(reader) == null; i++) {
            dragPages(reader, pages, -300);
        }
        assertEquals("The Last Courier", ((TextView) recommendedName(reader)).getText().toString());
        start.screenshot(main, sheet(main).getDialog());
        // Drags that start on the recommended comics move the reader too: down reads back, the
        // reader staying in place, and up reads on.
        View strip = reader.findViewById(R.id.recycler_book);
        int end = top(strip);
        dragPages(reader, strip, 60);
        int back = top(strip);
        assertTrue(back > end);
        assertEquals(0, top(pages));
        dragPages(reader, strip, -60);
        assertTrue(top(strip) < back);
        // Drags down read back up to the top, the reader staying open; a pull down there closes it.
        // Each is 150 px: the reader closes on a pull down of more than 150 px near the top that
        // lasts over 250 ms of the machine's own time, which a slow machine takes for a longer drag.
        for (int i = 0; i < 30 && pages.canScrollVertically(-1); i++) {
            dragPages(reader, pages, 150);
        }
        assertTrue(TestSession.onScreen(reader.findViewById(R.id.header_comic_name)) && sheet(main) != null);
        start.screenshot(main, sheet(main).getDialog());
        Finger.drag(reader, reader.findViewById(R.id.header_comic_name), 600);
        TestSession.waitFor(() -> sheet(main) == null);
        // Opened again, read on and then a little back: its top bar shows the back and detail icons
        // and the whole title, below the status bar's inset, and its back closes it.
        tapFirstBannerPage(main);
        TestSession.waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null
                && sheet(main).getDialog().findViewById(R.id.recyclerView) != null);
        View top = sheet(main).getDialog().getWindow().getDecorView();
        RecyclerView read = top.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> read.canScrollVertically(1) && pagesShown(top));
        for (int i = 0; i < 3; i++) {
            dragPages(top, read, -300);
        }
        dragPages(top, read, 150);
        View bar = top.findViewById(R.id.ll_top);
        TestSession.waitOnClock(() -> bar.isShown() && bar.getTranslationY() == 0);
        start.screenshot(main, sheet(main).getDialog());
        for (int id : new int[] {R.id.iv_back, R.id.tv_title, R.id.iv_detail}) {
            View part = top.findViewById(id);
            Rect shown = new Rect();
            assertTrue(TestSession.onScreen(part) && part.getGlobalVisibleRect(shown));
            assertTrue(shown.height() == part.getHeight() && shown.top >= top(bar) + bar.getPaddingTop());
        }
        assertTrue(((TextView) top.findViewById(R.id.tv_title)).length() > 0);
        Finger.tap(top.findViewById(R.id.iv_back));
        TestSession.waitFor(() -> sheet(main) == null);

        // Opened again on 第1话, its 下一话 at the chapter's end opens 第2话 in the reader.
        tapFirstBannerPage(main);
        TestSession.waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null
                && sheet(main).getDialog().findViewById(R.id.recyclerView) != null);
        View again = sheet(main).getDialog().getWindow().getDecorView();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.canScrollVertically(1) && pagesShown(again));
        for (int i = 0; i < 12 && !TestSession.onScreen(again.findViewById(R.id.footer_next)); i++) {
            dragPages(again, list, -300);
        }
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Finger.tap(again.findViewById(R.id.footer_next));
        assertEquals("1000102", HomeFloatLayerStartTest.readChapter(start, shadowOf(main.getApplication()).getNextStartedActivity()));
    }

    /**
     * A drag on the reader, then a wait until each page it shows has its image, as a reader waits
     * to see the page: a page grows to its image's height when it arrives, moving all below it.
     */
    private static void dragPages(View reader, View from, float dy) {
        Finger.drag(reader, from, dy);
        TestSession.waitFor(() -> pagesShown(reader));
    }

    /** Whether each page image shown in the reader has its image. */
    private static boolean pagesShown(View reader) {
        return TestSession.<SimpleDraweeView>findAll(reader, v -> v.getId() == R.id.home_image && v.isShown()).stream()
                .allMatch(page -> page.getHierarchy().getImage() != null);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A recommended comic's name shown in the window, or null. */
    private static View recommendedName(View reader) {
        return TestSession.find(reader, v -> v.getId() == R.id.tv_comic_name && TestSession.onScreen(v));
    }

    private static ReadBottomSheet sheet(Activity main) {
        return (ReadBottomSheet) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(ReadBottomSheet.FRAGMENT_TAG);
    }

    /**
     * Taps the home banner once its first page is back and still: it turns a page every 5 s, so
     * the tap waits for the turn onto the first page, not for a first page that may turn soon.
     */
    private static void tapFirstBannerPage(Activity main) throws Exception {
        BannerViewPagerNew<?> banner = (BannerViewPagerNew<?>) TestSession.find(main.getWindow().getDecorView(), v -> v instanceof BannerViewPagerNew && v.isShown());
        TestSession.waitOnClock(() -> banner.getBannerViewPager().getCurrentItem() != 0);
        TestSession.waitOnClock(() -> banner.getBannerViewPager().getCurrentItem() == 0);
        AppStart.idle(1);
        Finger.tap(banner);
    }

    /** The banner page's image shown on the home screen. */
    private static View bannerPage(Activity main) {
        return TestSession.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.sdv_image && v.isShown());
    }
}
