/*
 * Opens the picture preview through a web page's JS bridge and checks, by layout and by drawn
 * pixels, that each shown picture spans the screen. The first test goes from the launched app
 * through the mine tab, settings and about us into WebActivity. It then takes the "application"
 * JavaScript interface off the system WebView and calls viewImage with no, one and three URLs,
 * swiping through the three. The second test links a CircleIndicator to a LoopViewPager directly
 * and reads the indicator's current field. assertPictureAcross polls until the visible image is
 * drawn in colour, and swipe feeds a drag to the root view and waits for the pager to settle.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.JsX5Interation;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.view.autopager.CircleIndicator;
import com.welbeno.welsara.icartoon.view.autopager.LoopViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A web page's picture tapped (the JS bridge's viewImage) opens the preview: one picture, and three
 * swiped through, each across the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PreviewImagesTest extends WithAppServer {

    private static final String IMAGES = "http://mhpic.comics.example/img/preview/";

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void webPagePicturesShowAcrossThePreviewAndSwipe() throws Exception {
        // From the start: the mine tab, settings, about us, a web page with the app's JS bridge.
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens"), "preview"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.openMineTab(main);
        TestSession.touch(main.findViewById(R.id.rl_setting));
        TestSession.touch(screens.follow(SettingActivity.class).findViewById(R.id.niv_about_us));
        WebActivity web = screens.follow(WebActivity.class);
        // The rootView's first child is cast to the Tencent WebView, and its system WebView is
        // unwrapped. The Robolectric shadow that records added JavaScript interfaces belongs to
        // android.webkit.WebView.
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.rootView)).getChildAt(0)).getSystemWebView();
        JsX5Interation bridge = (JsX5Interation) shadowOf(page).getJavascriptInterface("application");

        // A page with no pictures opens nothing.
        bridge.viewImage(IMAGES + "a.png", new String[0]);
        TestSession.idle();
        // peek only looks at the queue of started activities. A null result shows that an empty
        // list started no preview.
        assertNull(shadowOf(web.getApplication()).peekNextStartedActivity());

        // One picture.
        bridge.viewImage(IMAGES + "a.png", new String[] {IMAGES + "a.png"});
        PreViewImageActivity one = screens.follow(PreViewImageActivity.class);
        assertPictureAcross(start, one);
        one.finish();

        // Three pictures, the page's second tapped: swiped on to the third and back to the first.
        String[] three = {IMAGES + "a.png", IMAGES + "b.png", IMAGES + "c.png"};
        // The second URL is the tapped one, index 1, so the title counts from one and reads "2/3".
        bridge.viewImage(three[1], three);
        PreViewImageActivity preview = screens.follow(PreViewImageActivity.class);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        TextView title = preview.findViewById(R.id.tv_title);
        assertPictureAcross(start, preview);
        assertEquals("2/3", title.getText().toString());
        // A negative share drags leftward and moves to the next page: index 2, title "3/3".
        swipe(preview, pager, -0.6f);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", title.getText().toString());
        assertPictureAcross(start, preview);
        // Two rightward swipes step back from page 2 through 1 to 0.
        swipe(preview, pager, 0.6f);
        swipe(preview, pager, 0.6f);
        assertEquals(0, pager.getCurrentItem());
        assertPictureAcross(start, preview);
    }

    @Test
    public void indicatorOnALoopingPagerFillsTheShownPagesDot() throws Exception {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PreViewImageAdapter(Arrays.asList(IMAGES + "a.png", IMAGES + "b.png", IMAGES + "c.png")));
        CircleIndicator indicator = new CircleIndicator(RuntimeEnvironment.getApplication());
        indicator.setViewPager(pager);
        // The indicator's field is read by reflection and must follow the pager's item, here 1.
        pager.setCurrentItem(1);
        Field current = CircleIndicator.class.getDeclaredField("current");
        current.setAccessible(true);
        assertEquals(1, current.getInt(indicator));
    }

    /** The shown page's picture spans the screen's width and, in its middle, shows the picture's colour. */
    private static void assertPictureAcross(AppStart start, PreViewImageActivity preview) throws Exception {
        View[] shown = new View[1];
        // Polls because the picture loads and draws later. The one-element array lets the lambda
        // hand the found view out for the size checks.
        TestSession.waitOnClock(() -> {
            View image = shown[0] = TestSession.find(preview.findViewById(R.id.view_pager), v -> v.getId() == R.id.image && TestSession.onScreen(v));
            if (image == null) {
                return false;
            }
            int[] at = new int[2];
            image.getLocationInWindow(at);
            // The pixel is sampled from the window's drawn bitmap at the image's centre, using the
            // window coordinates from getLocationInWindow.
            int c = AppStart.drawn(preview, null).getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2);
            // This is the gap between the strongest and the weakest colour channel. Greys, white
            // and black have a gap of about 0, while (200, 60, 60) gives 140, so a gap above 40
            // means a coloured picture is drawn.
            int spread = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                    - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
            return spread > 40;
        });
        // The picture must fill the window's width and stand taller than it is wide, as on the
        // 411x891 dp screen set in @Config.
        assertEquals(preview.getWindow().getDecorView().getWidth(), shown[0].getWidth());
        assertTrue(shown[0].getHeight() > shown[0].getWidth());
        start.screenshot(preview);
    }

    /** A finger's swipe across the pager by the share of its width (to the next page when negative). */
    private static void swipe(Activity preview, View pager, float share) {
        View root = pager.getRootView();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The drag starts at the pager's centre. For example, a share of -0.6 on a 1000 px wide
        // pager gives dx = -600 px.
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() / 2f, dx = pager.getWidth() * share;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart each cover a tenth of dx. The final up at 200 ms lands at the full
        // offset, so the pager sees a steady drag with a speed.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The pager settles as its frames are drawn.
        TestSession.waitOnClock(() -> AppStart.drawn(preview, null) != null && pager.getScrollX() % pager.getWidth() == 0);
    }
}
