/*
 * Checks, on a Robolectric application context, that tapping the second of two tabs in the bottom
 * bar paints its title in the first colour given to setTabColors and leaves the other tab's title
 * in the second.
 */
package com.welbeno.welsara.icartoon.view.tabbottom;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UITabBottomTest {

    @Test
    public void tappedTabTitleTakesTheSelectedColor() {
        Context context = RuntimeEnvironment.getApplication();
        UITabBottom bar = new UITabBottom(context);
        // The first resource is the colour a tapped title takes and the second is the colour of
        // the others, as the two assertions below read them.
        bar.setTabColors(R.color.colorBlack3, R.color.colorBlack9);
        for (String title : new String[]{"Home", "Shelves"}) {
            UITableBean tab = new UITableBean();
            tab.title = title;
            bar.addTab(tab);
        }
        // The casts below expect each added tab to be a direct child of the bar in addTab order,
        // so child 1 is the tab titled Shelves.
        bar.getChildAt(1).performClick();
        assertEquals(ContextCompat.getColor(context, R.color.colorBlack3), ((UITableItemView) bar.getChildAt(1)).titleView.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context, R.color.colorBlack9), ((UITableItemView) bar.getChildAt(0)).titleView.getCurrentTextColor());
    }
}
