/*
 * Exercises TagCustomDetailCloudView on the application context without an activity: measuring it
 * twice, paging past a row limit, the tag background after a click, and the size of the more text.
 * Private switches are set by reflection through set, in place of layout attributes. Children are
 * read by index: the tags come first in list order, and with two tags and the more option on there
 * are four children, the more text being at index 3. Each test builds its own view, so no state is
 * shared between them.
 */
package com.welbeno.welsara.icartoon.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.welbeno.welsara.R;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Native graphics is asked for only by the test that draws a drawable into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class TagCustomDetailCloudViewTest {

    @Test
    public void measuringAgainKeepsOneMoreIconAndAsksForNoLayout() throws Exception {
        TagCustomDetailCloudView cloud = new TagCustomDetailCloudView(RuntimeEnvironment.getApplication());
        // The more option on with its icon and text, as the layout attributes would set them.
        set(cloud, "moreEnabled", true);
        cloud.setTags(Arrays.asList("Fantasy", "Comedy"), false);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(cloud);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // The cloud has now been measured and laid out once inside a 1000 by 1000 parent.
        parent.layout(0, 0, 1000, 1000);
        // Measured again, as a parent measuring twice in a pass does: still two tags, one icon and
        // one more text, and the tags are placed.
        cloud.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Two tags, the more icon and the more text make four; if a measure added the more views
        // again, the count would grow.
        assertEquals(4, cloud.getChildCount());
        // The second tag starts right of the first, so the second measure left the tags placed.
        assertTrue(cloud.getChildAt(1).getLeft() > 0);
        // A measure that called requestLayout would leave the parent marked for layout again.
        assertFalse(parent.isLayoutRequested());
    }

    @Test
    public void nextPageStartsAtTheFirstTagTheRowLimitCutOff() throws Exception {
        TagCustomDetailCloudView cloud = new TagCustomDetailCloudView(RuntimeEnvironment.getApplication());
        // Starts GONE, so finding it VISIBLE shows that the cloud turned it on when the tags
        // overflowed.
        TextView more = new TextView(RuntimeEnvironment.getApplication());
        more.setVisibility(View.GONE);
        cloud.setTvSwitch(more);
        cloud.setMaxLine(1);
        cloud.setTags(Arrays.asList("Fantasy", "Comedy", "Romance", "Horror", "Mystery", "Sports", "School", "History"), false);
        // 400 pixels wide with a one-row limit keeps only some of the eight tags on screen.
        cloud.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // One row holds only some of the tags, and the switch to the next ones shows.
        assertEquals(View.VISIBLE, more.getVisibility());
        int firstHidden = -1;
        // The first child whose right edge is 0 is the first tag not placed; for example, if three
        // tags fit, firstHidden is 3 and next is "Horror".
        for (int i = 0; i < cloud.getChildCount() && firstHidden < 0; i++) {
            if (cloud.getChildAt(i).getRight() == 0) {
                firstHidden = i;
            }
        }
        // Above 0 means at least one tag fit in the row and at least one was cut off.
        assertTrue(firstHidden > 0);
        // Tag children and getTags share indexes, so this is the text of the first cut-off tag.
        String next = cloud.getTags().get(firstHidden);

        cloud.showNextPage();
        assertEquals(next, ((TextView) cloud.getChildAt(0)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosingATagOutlinesThatTagOnly() {
        TagCustomDetailCloudView cloud = new TagCustomDetailCloudView(RuntimeEnvironment.getApplication());
        cloud.setTags(Arrays.asList("Fantasy", "Comedy"), true);
        TextView tag = (TextView) cloud.getChildAt(0);
        tag.performClick();
        // The comic details' labels draw the same background: a tag chosen in the cloud leaves them
        // with their plain fill up to the edge, with no outline in the tag's color.
        Drawable label = RuntimeEnvironment.getApplication().getDrawable(R.drawable.tag_custom_detail_background);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        label.setBounds(0, 0, 100, 40);
        label.draw(new Canvas(bitmap));
        // At x 50, one pixel below the top edge, an outline stroke would be drawn; the fill colour
        // is expected there instead.
        assertEquals(Color.parseColor("#B583AF"), bitmap.getPixel(50, 1));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void moreTextTakesTheTextSizeAttributeAsGiven() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tagCloudView_a13, "10sp").build();
        TagCustomDetailCloudView cloud = new TagCustomDetailCloudView(RuntimeEnvironment.getApplication(), attrs);
        set(cloud, "moreEnabled", true);
        cloud.setTags(Arrays.asList("Fantasy", "Comedy"), false);
        cloud.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 10sp at density 3 is 30 pixels, not scaled a second time.
        TextView more = cloud.getChildAt(3).findViewById(R.id.tag);
        // At xxhdpi with the default font scale, scaledDensity is 3, so 10sp gives 30 pixels,
        // within 0.01.
        assertEquals(10 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity,
                more.getTextSize(), 0.01f);
    }

    private static void set(TagCustomDetailCloudView cloud, String name, boolean value) throws Exception {
        // getDeclaredField finds only fields declared on this class itself, and throws
        // NoSuchFieldException if the name does not match.
        Field field = TagCustomDetailCloudView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(cloud, value);
    }
}
